package com.lanrobex.office.powerpoint.format.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles one element of a SAX parse: its attributes, the handler of each child element, and its
 */
public abstract class ElementHandler {
	public abstract void handleAttributes(Attributes attributes) throws SAXException;

	/**
	 * The handler of a child element with the local name; may throw when the element has none.
	 */
	public abstract ElementHandler getChildHandler(String name);

	public abstract void handleText(String content);
}
