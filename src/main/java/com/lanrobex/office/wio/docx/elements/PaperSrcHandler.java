/*
 * Parses a paperSrc leaf element into one PaperSource model and hands it to the listener as soon
 * as the start tag is read. Each attribute is looked up as the prefix of the namespace found at
 * index -1 plus a local name, and an absent attribute leaves its field untouched.
 */
package com.lanrobex.office.wio.docx.elements;

import java.math.BigInteger;

import com.lanrobex.office.customxml.PaperSource;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the printer paper trays (paperSrc).
 */
public final class PaperSrcHandler extends LeafElementHandler {
	public interface Listener {
		void accept(PaperSource value);
	}

	private final Listener listener;
	private final PaperSource model;

	public PaperSrcHandler(Listener listener) {
		super("paperSrc");
		this.listener = listener;
		this.model = new PaperSource();
		this.model.tag = "paperSrc";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		if ((value = attributes.getValue(prefix + "first")) != null) {
			// The tray numbers are parsed with BigInteger, so first="3" becomes 3; non-numeric
			// text throws NumberFormatException and the listener at the end is never called.
			model.first = new BigInteger(value);
		}
		if ((value = attributes.getValue(prefix + "other")) != null) {
			model.other = new BigInteger(value);
		}
		listener.accept(model);
	}
}
