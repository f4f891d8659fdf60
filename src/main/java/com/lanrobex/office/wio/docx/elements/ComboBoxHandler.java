/*
 * Builds an SdtComboBox for a comboBox element. startElement stores lastValue. startChild turns
 * each listItem child into an SdtListItem from its displayText and value attributes. endElement
 * reports the model. No nested handler is pushed, so every child is skipped once its start tag has
 * been read.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SdtComboBox;
import com.lanrobex.office.customxml.SdtListItem;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a combo box content control's settings (comboBox): the last value and the list items. Reported when
 * the element ends.
 */
public final class ComboBoxHandler extends BaseRule {
	public interface Listener {
		void accept(SdtComboBox list);
	}

	private final Listener listener;
	private final SdtComboBox model = new SdtComboBox();

	public ComboBoxHandler(Listener listener) {
		super("comboBox");
		this.listener = listener;
		model.tag = "comboBox";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// The value is stored with no null check, so a missing lastValue sets the field to null.
		model.lastValue = attributes.getValue(parser.findNamespaceByIndex(-1).prefix + "lastValue");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		if ("listItem".equals(localName(qName, parser))) {
			String prefix = parser.findNamespaceByIndex(-1).prefix;
			SdtListItem item = new SdtListItem();
			item.tag = "listItem";
			item.displayText = attributes.getValue(prefix + "displayText");
			item.value = attributes.getValue(prefix + "value");
			// Each item is added to both items and listItems, so the two lists hold the same items
			// in document order.
			model.items.add(item);
			model.listItems.add(item);
		}
		// This runs for listItem children too, because everything needed comes from the start tag.
		// Any content inside a listItem, and any other child, is not read.
		parser.skipElement();
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		listener.accept(model);
	}
}
