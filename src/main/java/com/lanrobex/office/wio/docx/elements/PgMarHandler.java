/*
 * Parses a pgMar leaf element into one PageMargins model and reports it to the listener as soon as
 * the start tag is read. Each of the seven margin attributes is looked up as the namespace prefix
 * plus its local name.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.PageMargins;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the page margins (pgMar) as raw strings in twips.
 */
public final class PgMarHandler extends LeafElementHandler {
	public interface Listener {
		void accept(PageMargins value);
	}

	private final Listener listener;
	private final PageMargins model;

	public PgMarHandler(Listener listener) {
		super("pgMar");
		this.listener = listener;
		this.model = new PageMargins();
		this.model.tag = "pgMar";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		// Values are stored as given, with no numeric check, so top="1440" stays the string
		// "1440". An absent attribute leaves its field at whatever PageMargins starts with.
		if ((value = attributes.getValue(prefix + "top")) != null) {
			model.top = value;
		}
		if ((value = attributes.getValue(prefix + "right")) != null) {
			model.right = value;
		}
		if ((value = attributes.getValue(prefix + "bottom")) != null) {
			model.bottom = value;
		}
		if ((value = attributes.getValue(prefix + "left")) != null) {
			model.left = value;
		}
		if ((value = attributes.getValue(prefix + "header")) != null) {
			model.header = value;
		}
		if ((value = attributes.getValue(prefix + "footer")) != null) {
			model.footer = value;
		}
		if ((value = attributes.getValue(prefix + "gutter")) != null) {
			model.gutter = value;
		}
		listener.accept(model);
	}
}
