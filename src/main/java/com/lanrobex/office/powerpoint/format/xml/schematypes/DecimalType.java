/*
 * Reads an element's text as an arbitrary-precision decimal into value. Attributes are ignored,
 * and any child element aborts parsing with a RuntimeException that names the child.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import java.math.BigDecimal;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DecimalType extends ElementHandler implements SchemaValue {

	/**
	 * Null until handleText runs. Each call replaces it, so for text "2.5" followed by "3" only 3
	 * is kept.
	 */
	public BigDecimal value;

	public DecimalType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "decimalType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// BigDecimal keeps the exact digits and scale, so "1.50" keeps scale 2. Malformed or empty
		// text throws NumberFormatException.
		value = new BigDecimal(content);
	}

}
