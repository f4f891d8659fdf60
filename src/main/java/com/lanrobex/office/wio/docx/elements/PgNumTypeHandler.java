/*
 * Parses a pgNumType leaf element into one PageNumber model and reports it at the start tag. fmt
 * and chapSep are kept as strings, while start and chapStyle are parsed as integers of any size.
 */
package com.lanrobex.office.wio.docx.elements;

import java.math.BigInteger;

import com.lanrobex.office.customxml.PageNumber;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the page numbering (pgNumType).
 */
public final class PgNumTypeHandler extends LeafElementHandler {
	public interface Listener {
		void accept(PageNumber value);
	}

	private final Listener listener;
	private final PageNumber model;

	public PgNumTypeHandler(Listener listener) {
		super("pgNumType");
		this.listener = listener;
		this.model = new PageNumber();
		this.model.tag = "pgNumType";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		if ((value = attributes.getValue(prefix + "fmt")) != null) {
			model.format = value;
		}
		if ((value = attributes.getValue(prefix + "start")) != null) {
			// start="5" becomes BigInteger 5, while a value such as "v" throws
			// NumberFormatException; by then format is already set, and the listener is never
			// called.
			model.start = new BigInteger(value);
		}
		if ((value = attributes.getValue(prefix + "chapStyle")) != null) {
			model.chapterStyle = new BigInteger(value);
		}
		if ((value = attributes.getValue(prefix + "chapSep")) != null) {
			model.chapterSeparator = value;
		}
		listener.accept(model);
	}
}
