/*
 * Parses an element's text as a 32-bit signed integer into value. Attributes are ignored, and any
 * child element aborts parsing with a RuntimeException that names the child.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IntType extends ElementHandler implements SchemaValue {

	/**
	 * Stays 0 until handleText runs. Each call overwrites it, so for text "-7" the value is -7.
	 */
	public int value;

	public IntType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "intType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Only -2147483648..2147483647 is accepted. Padded, blank or out-of-range text throws
		// NumberFormatException.
		value = Integer.parseInt(content);
	}

}
