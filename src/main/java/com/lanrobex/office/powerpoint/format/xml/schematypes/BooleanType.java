/*
 * SAX element handler that turns a leaf element's text into a boolean; attributes are ignored and
 * any child element throws a RuntimeException.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BooleanType extends ElementHandler implements SchemaValue {

	public boolean value;

	public BooleanType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "booleanType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// True for "true" in any letter case or for exactly "1"; anything else, such as "0", " 1"
		// or "yes", yields false rather than an error.
		value = Boolean.parseBoolean(content) || "1".equals(content);
	}

}
