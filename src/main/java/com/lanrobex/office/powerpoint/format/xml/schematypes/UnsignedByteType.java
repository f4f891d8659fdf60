/*
 * Parses an element's text into value, which is held in a short. Attributes are ignored, and any
 * child element aborts parsing with a RuntimeException that names the child.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class UnsignedByteType extends ElementHandler implements SchemaValue {

	/**
	 * A short holds the whole 0..255 range, which a byte cannot. Short.parseShort accepts anything
	 * in -32768..32767.
	 */
	public short value;

	public UnsignedByteType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "unsignedByteType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Padded, blank or malformed text throws NumberFormatException. For example "200" gives
		// 200, and each later call replaces the value.
		value = Short.parseShort(content);
	}
}
