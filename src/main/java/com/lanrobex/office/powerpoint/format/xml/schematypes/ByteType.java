/*
 * Parses an element's text into value as a signed byte. Attributes are ignored, and any child
 * element aborts parsing with a RuntimeException that names the child, so the element must hold
 * plain text only.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ByteType extends ElementHandler implements SchemaValue {

	/**
	 * Stays 0 until handleText runs. Each later call overwrites it, so only the last text seen
	 * counts.
	 */
	public byte value;

	public ByteType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "byteType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Only -128..127 is accepted. Out-of-range, blank or padded text throws
		// NumberFormatException.
		value = Byte.parseByte(content);
	}

}
