/*
 * Builds one RunPropertiesChange per rPrChange. The start tag supplies id, author and date, and an
 * rPr child is parsed by a RunPropertiesElement and rewrapped as OriginalRunProperties. The
 * finished model goes to the listener when rPrChange ends; other children are skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import java.util.Iterator;

import com.lanrobex.office.customxml.OriginalRunProperties;
import com.lanrobex.office.customxml.ParaRunProperties;
import com.lanrobex.office.customxml.RunPropertiesChange;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a tracked change of run properties (rPrChange): who made it, when, and the run
 * properties from before the change. Reported when the element ends.
 */
public final class RunPropertiesChangeElement extends BaseRule {
	public interface Listener {
		void accept(RunPropertiesChange change);
	}

	private final Listener listener;
	private final RunPropertiesChange model;

	public RunPropertiesChangeElement(Listener listener) {
		super("rPrChange");
		this.listener = listener;
		this.model = new RunPropertiesChange();
		this.model.tag = "rPrChange";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		// The three revision attributes are copied raw; a missing one is stored as null.
		model.id = attributes.getValue(prefix + "id");
		model.author = attributes.getValue(prefix + "author");
		model.date = attributes.getValue(prefix + "date");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		// Only rPr is read; any other child is skipped with its content.
		if ("rPr".equals(localName(qName, parser))) {
			// The listener is not this handler: the two handlers' interfaces name each other.
			pushHandler(new RunPropertiesElement(new RunPropertiesElement.RunPropertiesListener() {
				@Override
				public void acceptRunProps(ParaRunProperties properties) {
					setOriginal(properties);
				}
			}), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	/**
	 * Copies each child of the parsed properties into a new element tagged rPr, then stores it
	 * both as originalProperties and as a child. A second rPr would replace the field, but it
	 * would also be added as a second child.
	 */
	private void setOriginal(ParaRunProperties properties) {
		OriginalRunProperties original = new OriginalRunProperties();
		original.tag = "rPr";
		for (Iterator<XmlElement> i = properties.childIterator(); i.hasNext();) {
			original.addChild(i.next());
		}
		model.originalProperties = original;
		model.children.add(original);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		// The nested rPr has closed before rPrChange ends, so the listener gets the original
		// properties already set.
		listener.accept(model);
	}
}
