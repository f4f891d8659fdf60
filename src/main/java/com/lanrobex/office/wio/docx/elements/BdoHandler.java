/*
 * Collects one bdo element into a BdoContentRun. The constructor creates the model. startElement
 * copies the val attribute, add appends each child element given to it, and endElement hands the
 * model to the FrameSink. The model is created once and never reset.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.BdoContentRun;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a bidirectional override (bdo) with its run-level content, reported when the element ends.
 */
public final class BdoHandler extends RunContentHandler {
	private final FrameSink listener;
	private final BdoContentRun model;

	public BdoHandler(FrameSink listener) {
		super("bdo");
		this.listener = listener;
		this.model = new BdoContentRun();
		this.model.tag = "bdo";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		// Only a val that is present overwrites the model's value. A missing attribute leaves
		// whatever the BdoContentRun started with.
		if ((value = attributes.getValue(prefix + "val")) != null) {
			model.value = value;
		}
	}

	@Override
	protected final void add(XmlElement child) {
		model.addChild(child);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		// The base class closes the element first, and only then does the model go to the
		// listener.
		super.endElement(parser);
		listener.accept(model);
	}
}
