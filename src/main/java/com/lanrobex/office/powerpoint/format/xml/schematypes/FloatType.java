/*
 * Parses an element's text as a float into value. Attributes are ignored, and any child element
 * aborts parsing with a RuntimeException that names the child.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FloatType extends ElementHandler implements SchemaValue {

	/**
	 * Stays 0.0f until handleText runs. Each call overwrites it, so only the last text seen
	 * counts, for example "2.5" gives 2.5f.
	 */
	public float value;

	public FloatType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "floatType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// The value is rounded to float precision, so "0.1" becomes the nearest float. Malformed
		// text throws NumberFormatException.
		value = Float.parseFloat(content);
	}

}
