/*
 * Holds the namespace declarations made on one element, with the default declaration also kept in
 * its own field. depth counts the nested elements that share this scope without declaring their
 * own.
 */
package com.lanrobex.office.xml;

import java.util.Enumeration;
import java.util.Vector;

public final class NamespaceScope {
	NamespaceDecl defaultNamespace;

	protected Vector<NamespaceDecl> namespaces = new Vector<NamespaceDecl>();

	public final void addNamespace(NamespaceDecl namespace) {
		if (namespace.prefix.length() == 0)
			defaultNamespace = namespace;
		namespaces.addElement(namespace);
	}

	int depth;

	final NamespaceDecl findByIndex(int index) {
		Enumeration<NamespaceDecl> elements = namespaces.elements();
		while (elements.hasMoreElements()) {
			NamespaceDecl element = elements.nextElement();
			if (element.index == index)
				return element;
		}
		return null;
	}
}
