package com.lanrobex.office.xml;

/**
 * One namespace declared in a document: its URI, its prefix with the colon ("w:", or "" for the
 * default namespace) and the index BaseXmlHandler gave it.
 */
public final class NamespaceDecl {
	public String uri;
	public String prefix;
	public int index;
}
