package com.lanrobex.office.xml;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Hands each child to the handler registered for its namespace index and local name; children
 * found in neither this map nor its parent are skipped.
 */
public class HandlerMap extends ElementHandler {
	protected final Map<Integer, Map<String, ElementHandler>> handlers = new HashMap<Integer, Map<String, ElementHandler>>();
	private final HandlerMap parent;

	public HandlerMap(HandlerMap parent) {
		this.parent = parent;
	}

	@Override
	public void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		ElementHandler handler = find(parser, qName);
		if (handler != null)
			pushHandler(handler, parser, qName, attributes);
		else
			parser.skipElement();
	}

	private ElementHandler find(BaseXmlHandler parser, String qName) {
		for (Map.Entry<Integer, Map<String, ElementHandler>> e : handlers.entrySet()) {
			NamespaceDecl ns = parser.findNamespaceByIndex(e.getKey());
			if (ns != null && qName.startsWith(ns.prefix)) {
				ElementHandler handler = e.getValue().get(qName.substring(ns.prefix.length()));
				if (handler != null)
					return handler;
			}
		}
		return parent == null ? null : parent.find(parser, qName);
	}
}
