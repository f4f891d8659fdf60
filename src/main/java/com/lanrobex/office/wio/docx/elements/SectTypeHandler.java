/*
 * Reads the section break type from val and reports it at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SectType;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the section break type (type) and reports it at the start tag.
 */
public final class SectTypeHandler extends LeafElementHandler {
	public interface Listener {
		void accept(SectType value);
	}

	private final Listener listener;
	private final SectType model;

	public SectTypeHandler(Listener listener) {
		super("type");
		this.listener = listener;
		this.model = new SectType();
		this.model.tag = "type";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		// A missing val leaves val at the model's default; the value is a raw string, not checked
		// against the allowed break types.
		if ((value = attributes.getValue(prefix + "val")) != null) {
			model.val = value;
		}
		// Reported at the start tag, because type has no children to wait for.
		listener.accept(model);
	}
}
