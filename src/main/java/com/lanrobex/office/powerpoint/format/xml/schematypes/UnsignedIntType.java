/*
 * Parses an element's text into value, which is held in a long. Attributes are ignored, and any
 * child element aborts parsing with a RuntimeException that names the child.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class UnsignedIntType extends ElementHandler implements SchemaValue {

	/**
	 * A long holds 0..4294967295, which an int cannot. Long.parseLong accepts any signed 64-bit
	 * value.
	 */
	public long value;

	public UnsignedIntType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "unsignedIntType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Padded, blank or malformed text throws NumberFormatException. For example "4294967295"
		// gives 4294967295L, and each later call replaces the value.
		value = Long.parseLong(content);
	}
}
