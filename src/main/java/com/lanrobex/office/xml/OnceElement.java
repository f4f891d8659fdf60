/*
 * A rule that allows at most one child element and gives it to a single handler. startElement
 * clears the flag, and either a second child or a child the handler rejects raises
 * ParseException2.
 */
package com.lanrobex.office.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class OnceElement extends BaseRule {

	public OnceElement(String qName, ElementHandler handler) {
		super(qName);
		this.handler = handler;
	}

	protected ElementHandler handler;

	public OnceElement(int namespaceIndex, String qName, ElementHandler handler) {
		super(namespaceIndex, qName);
		this.handler = handler;
	}

	protected boolean handled;

	@Override
	public final void startElement(String tag, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		handled = false;
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String name, Attributes attributes) throws SAXException {
		if (handled || !handler.accepts(name, parser))
			throw new ParseException2();
		pushHandler(handler, parser, name, attributes);
		handled = true;
	}
}
