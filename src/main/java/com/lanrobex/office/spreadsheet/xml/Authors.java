/*
 * Writes a spreadsheet authors element whose namespace is the empty string, followed by each entry
 * of children in list order under that entry's own tag. Exceptions are printed with CT_Authors and
 * are not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class Authors extends XmlElement {
	/**
	 * Callers fill this list directly, and its order is the output order.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			Authors e = (Authors) element;
			s.startTag("", t);
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag("", t);
		} catch (Exception ex) {
			System.err.println("CT_Authors");
			System.err.println(ex);
		}
	}
}
