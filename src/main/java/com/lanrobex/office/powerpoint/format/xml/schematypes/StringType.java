/*
 * SAX element handler that collects a leaf element's text into a string; attributes are ignored
 * and child elements throw a RuntimeException.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StringType extends ElementHandler implements SchemaValue {

	public String value;

	public StringType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "stringType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Appends each chunk, since text can arrive over several calls; value stays null until the
		// first call, and an instance reused for another element keeps its old text.
		value = value != null ? value + content : content;
	}
}
