/*
 * Collects a smart tag into one SmartTagRun. Its uri and element attributes are copied at the
 * start tag, and each child the RunContentHandler base passes to add is appended in document
 * order. The run goes to the WidthSink when the element ends, after its content is complete.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SmartTagRun;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a smartTag with its run-level content into a SmartTagRun, reported when the element ends.
 */
public final class SmartTagHandler extends RunContentHandler {
	private final WidthSink listener;
	/**
	 * Created once per handler, so one handler reads a single smartTag; the listener receives this
	 * same object.
	 */
	private final SmartTagRun model;

	public SmartTagHandler(WidthSink listener) {
		super("smartTag");
		this.listener = listener;
		this.model = new SmartTagRun();
		this.model.tag = "smartTag";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		if ((value = attributes.getValue(prefix + "uri")) != null) {
			model.uri = value;
		}
		if ((value = attributes.getValue(prefix + "element")) != null) {
			model.element = value;
		}
	}

	@Override
	protected final void add(XmlElement child) {
		model.addChild(child);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		listener.accept(model);
	}
}
