package com.lanrobex.office.xml;

import org.xml.sax.SAXException;

/**
 * A document part that does not have the expected form; thrown from the SAX callbacks, so it stops
 * the parse.
 */
public class ParseException2 extends SAXException {

	public ParseException2() {
		super();
	}

	public ParseException2(String message) {
		super(message);
	}

	public ParseException2(Exception cause) {
		super(cause);
	}
}
