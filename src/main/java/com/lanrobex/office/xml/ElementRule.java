/*
 * Pairs a tag name in a namespace, referred to by index, with the handler for matching children.
 * matches resolves the index against the parser's scopes open at that moment and passes the
 * handler back through a one-element array.
 */
package com.lanrobex.office.xml;

public class ElementRule {
	public ElementRule(int namespaceIndex, String tagName, ElementHandler handler) {
		this(namespaceIndex, tagName, handler, false);
	}

	public ElementRule(int namespaceIndex, String tagName, ElementHandler handler, boolean repeatable) {
		super();
		this.tagName = tagName;
		this.handler = handler;
		this.namespaceIndex = namespaceIndex;
		this.repeatable = repeatable;
	}

	private ElementHandler handler;
	protected String tagName;
	protected int namespaceIndex;
	public boolean repeatable;

	public boolean matches(String name, BaseXmlHandler handler, ElementHandler[] result) {
		NamespaceDecl ns = handler.findNamespaceByIndex(namespaceIndex);
		boolean r = ElementHandler.matches(name, tagName, handler, ns);
		if (r) {
			result[0] = this.handler;
		}
		return r;
	}

}
