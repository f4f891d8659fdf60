/*
 * Writes a spreadsheet font element with a null namespace. add appends children, and writeTo emits
 * them in that order, each under its own tag, between the start and end tags. Exceptions are
 * printed with CT_Font and not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class Font extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public final void add(XmlElement element) {
		children.add(element);
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			Font e = (Font) element;
			s.startTag(null, t);
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, t);
		} catch (Exception ex) {
			System.err.println("CT_Font");
			System.err.println(ex);
		}
	}
}
