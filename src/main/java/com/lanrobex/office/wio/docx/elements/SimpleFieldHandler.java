/*
 * Collects a simple field into one SimpleField. The start tag's instr, fldLock and dirty
 * attributes go to its fields, and each child element the RunContentHandler base passes to add is
 * appended in order. The finished field goes to the TabSink once the element closes, so the sink
 * sees its complete result runs.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SimpleField;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a simple field (fldSimple): its instruction and the runs of its result, reported when the element ends.
 */
public final class SimpleFieldHandler extends RunContentHandler {
	private final TabSink listener;
	private final SimpleField model;

	public SimpleFieldHandler(TabSink listener) {
		super("fldSimple");
		this.listener = listener;
		this.model = new SimpleField();
		this.model.tag = "fldSimple";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// Each attribute is looked up as the parser's namespace prefix plus its local name; an
		// absent attribute leaves the field as the model had it.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		if ((value = attributes.getValue(prefix + "instr")) != null) {
			model.instruction = value;
		}
		if ((value = attributes.getValue(prefix + "fldLock")) != null) {
			model.fieldLock = value;
		}
		if ((value = attributes.getValue(prefix + "dirty")) != null) {
			model.dirty = value;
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
