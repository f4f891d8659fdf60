/*
 * Parses an element's text as a 64-bit signed integer into value. Attributes are ignored, and any
 * child element aborts parsing with a RuntimeException that names the child.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LongType extends ElementHandler implements SchemaValue {

	/**
	 * Stays 0L until handleText runs. Each call overwrites it, so only the last text seen counts.
	 */
	public long value;

	public LongType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "longType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Only 64-bit signed values are accepted. Padded, blank or out-of-range text throws
		// NumberFormatException.
		value = Long.parseLong(content);
	}
}
