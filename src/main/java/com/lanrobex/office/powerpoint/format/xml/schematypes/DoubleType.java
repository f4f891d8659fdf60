/*
 * Parses an element's text as a double into value. Attributes are ignored, and any child element
 * aborts parsing with a RuntimeException that names the child.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DoubleType extends ElementHandler implements SchemaValue {

	/**
	 * Stays 0.0 until handleText runs. Each call overwrites it, so only the last text seen counts,
	 * for example "1e3" gives 1000.0.
	 */
	public double value;

	public DoubleType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "doubleType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Surrounding whitespace is trimmed and "NaN" or "Infinity" are accepted. Malformed text
		// throws NumberFormatException.
		value = Double.parseDouble(content);
	}

}
