/*
 * SAX element handler for a text element with an optional xml:lang attribute: handleAttributes
 * records the language, handleText records the text, and child elements throw a RuntimeException.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SimpleLiteralType extends ElementHandler implements SchemaValue {

	public String lang;
	public String text;

	public SimpleLiteralType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
		// Looked up by the XML namespace URI and local name, which SAX only fills in for a
		// namespace-aware parser; when the attribute is absent, lang keeps its earlier value.
		String lang = attrs.getValue("http://www.w3.org/XML/1998/namespace",
				"lang");
		if (lang != null) {
			this.lang = new String(lang);
		}
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "SimpleLiteral"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Replaces rather than appends, so only the last chunk passed in is kept.
		text = content;
	}

}
