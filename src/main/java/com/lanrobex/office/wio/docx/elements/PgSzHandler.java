/*
 * Parses a pgSz leaf element into one PageSize model and reports it to the listener at the start
 * tag. Absent attributes leave their fields untouched.
 */
package com.lanrobex.office.wio.docx.elements;

import java.math.BigInteger;

import com.lanrobex.office.customxml.PageSize;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the page size (pgSz): width, height and orientation stay raw strings.
 */
public final class PgSzHandler extends LeafElementHandler {
	public interface Listener {
		void accept(PageSize value);
	}

	private final Listener listener;
	private final PageSize model;

	public PgSzHandler(Listener listener) {
		super("pgSz");
		this.listener = listener;
		this.model = new PageSize();
		this.model.tag = "pgSz";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		if ((value = attributes.getValue(prefix + "w")) != null) {
			model.width = value;
		}
		if ((value = attributes.getValue(prefix + "h")) != null) {
			model.height = value;
		}
		if ((value = attributes.getValue(prefix + "orient")) != null) {
			model.orientation = value;
		}
		if ((value = attributes.getValue(prefix + "code")) != null) {
			// code is the only attribute parsed as a number: code="9" gives BigInteger 9.
			// Non-numeric text throws NumberFormatException after the three string fields are
			// already assigned, so the listener is not called.
			model.code = new BigInteger(value);
		}
		listener.accept(model);
	}
}
