/*
 * Builds a CustomXmlPr for a customXmlPr element. A placeholder child goes through a pushed
 * StringValueHandler, which returns a StringValue to accept. Each attr child becomes a
 * CustomAttribute from its uri, name and val attributes. Both kinds go into the same child list in
 * the order they occur, and the model is reported when the element ends.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.CustomAttribute;
import com.lanrobex.office.customxml.CustomXmlPr;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the properties of a custom XML element (customXmlPr): its placeholder text and its
 * attributes. Reported when the element ends.
 */
public final class CustomXmlPrHandler extends BaseRule implements StringValueHandler.Listener {
	public interface Listener {
		void accept(CustomXmlPr properties);
	}

	private final Listener listener;
	private final CustomXmlPr model = new CustomXmlPr();

	public CustomXmlPrHandler(Listener listener) {
		super("customXmlPr");
		this.listener = listener;
		model.tag = "customXmlPr";
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		if ("placeholder".equals(name)) {
			pushHandler(new StringValueHandler(this, name), parser, qName, attributes);
			// Returning here keeps a placeholder child, which now has its own handler, away from
			// the skipElement below.
			return;
		}
		if ("attr".equals(name)) {
			String prefix = parser.findNamespaceByIndex(-1).prefix;
			CustomAttribute attribute = new CustomAttribute();
			attribute.tag = "attr";
			attribute.uri = attributes.getValue(prefix + "uri");
			attribute.name = attributes.getValue(prefix + "name");
			// Any of uri, name or val that is absent stays null in the CustomAttribute.
			attribute.value = attributes.getValue(prefix + "val");
			model.addChild(attribute);
		}
		// attr is read entirely from its start tag, so it is skipped in the same way as unknown
		// children.
		parser.skipElement();
	}

	@Override
	public final void accept(StringValue placeholder) {
		model.addChild(placeholder);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		listener.accept(model);
	}
}
