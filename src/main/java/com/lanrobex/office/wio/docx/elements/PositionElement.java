/*
 * Parses a position leaf element into one SignedHpsMeasure model, keeping val as the raw string,
 * then passes the model to the listener.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SignedHpsMeasure;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the vertical position of a run (position, in half points) and reports it at the start tag.
 */
public final class PositionElement extends LeafElementHandler {
	public interface Listener {
		void accept(SignedHpsMeasure value);
	}

	private final Listener listener;
	private final SignedHpsMeasure model;

	public PositionElement(Listener listener) {
		super("position");
		this.listener = listener;
		this.model = new SignedHpsMeasure();
		this.model.tag = "position";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		// No sign or range check happens here, so a value such as "-4" is stored unchanged.
		// Without val the field keeps its initial value, but the model is still reported.
		if ((value = attributes.getValue(prefix + "val")) != null) {
			model.value = value;
		}
		listener.accept(model);
	}
}
