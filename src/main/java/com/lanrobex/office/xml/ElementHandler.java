package com.lanrobex.office.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles one element on BaseXmlHandler's stack: its start tag, each child start tag, its text and
 * its end tag. Children are skipped unless startChild pushes a handler for them.
 */
public abstract class ElementHandler {

	/**
	 * The namespace that tag and child names are resolved in; null takes names as written.
	 */
	public NamespaceDecl getNamespace(BaseXmlHandler parser) {
		return null;
	}

	/**
	 * Local name this handler accepts; null accepts any.
	 */
	public String getTagName() {
		return null;
	}

	public boolean declaresNamespaces() {
		return true;
	}

	public boolean accepts(String qName, BaseXmlHandler parser) {
		String tag = getTagName();
		return tag == null || matches(qName, tag, parser, getNamespace(parser));
	}

	public void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
	}

	public void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		parser.skipElement();
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
	}

	protected void endElement(BaseXmlHandler parser) throws ParseException2 {
	}

	/**
	 * Called at this element's end tag while the handler is still on the stack; takes it off.
	 */
	public final void onEnd(BaseXmlHandler parser, String qName) throws SAXException {
		endElement(parser);
		parser.popElementHandler();
	}

	/**
	 * Starts child on the current element and makes it the handler of what follows until its end.
	 */
	protected final void pushHandler(ElementHandler child, BaseXmlHandler parser, String qName, Attributes attributes)
			throws SAXException {
		child.startElement(qName, attributes, parser);
		parser.pushElementHandler(child);
	}

	protected final String localName(String qName, BaseXmlHandler parser) {
		return localName(qName, getNamespace(parser));
	}

	/**
	 * The name without the namespace's prefix; a name with another prefix comes back whole.
	 */
	public static String localName(String qName, NamespaceDecl ns) {
		String prefix = ns == null ? "" : ns.prefix;
		return qName.startsWith(prefix) ? qName.substring(prefix.length()) : qName;
	}

	/**
	 * The attribute with this handler's prefix, else the unprefixed one.
	 */
	protected final String attribute(Attributes attributes, String name, BaseXmlHandler parser) {
		NamespaceDecl ns = getNamespace(parser);
		String value = ns == null ? null : attributes.getValue(ns.prefix + name);
		return value != null ? value : attributes.getValue(name);
	}

	public static boolean matches(String qName, String tagName, BaseXmlHandler parser, NamespaceDecl ns) {
		String prefix = ns == null ? "" : ns.prefix;
		return qName.startsWith(prefix) && qName.length() == prefix.length() + tagName.length()
				&& qName.endsWith(tagName);
	}
}
