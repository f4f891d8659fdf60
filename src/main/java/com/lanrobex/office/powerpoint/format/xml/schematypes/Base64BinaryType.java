/*
 * SAX element handler for a leaf element with no attributes of interest: any child element is
 * rejected with a RuntimeException, and the element's text is kept in a public byte array.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Base64BinaryType extends ElementHandler implements SchemaValue {

	public byte[] bytes;

	public Base64BinaryType() {
	}

	@Override
	public final void handleAttributes(Attributes attrs) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "base64BinaryType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		// Each call replaces bytes with the text encoded in the platform default charset, so only
		// the last chunk passed in is kept.
		bytes = content.getBytes();
	}

}
