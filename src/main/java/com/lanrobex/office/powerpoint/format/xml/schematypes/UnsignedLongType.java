/*
 * Parses an element's text into value as a BigInteger. Attributes are ignored, and any child
 * element aborts parsing with a RuntimeException that names the child.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import java.math.BigInteger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class UnsignedLongType extends ElementHandler implements SchemaValue {

	/**
	 * BigInteger holds values up to 18446744073709551615, past the largest long. Malformed or
	 * empty text throws NumberFormatException.
	 */
	public BigInteger value;

	public UnsignedLongType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "unsignedLongType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Each call replaces value. Text of any length is kept exactly with no overflow, so
		// "18446744073709551615" stays 18446744073709551615.
		value = new BigInteger(content);
	}

}
