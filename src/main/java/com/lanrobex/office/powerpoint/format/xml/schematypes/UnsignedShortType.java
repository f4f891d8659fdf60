/*
 * Parses an element's text into value, which is held in an int. Attributes are ignored, and any
 * child element aborts parsing with a RuntimeException that names the child.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class UnsignedShortType extends ElementHandler implements SchemaValue {

	/**
	 * An int holds 0..65535, which a short cannot. Integer.parseInt accepts any signed 32-bit
	 * value.
	 */
	public int value;

	public UnsignedShortType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "unsignedShortType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Padded, blank or malformed text throws NumberFormatException. For example "65535" gives
		// 65535, and each later call replaces the value.
		value = Integer.parseInt(content);
	}
}
