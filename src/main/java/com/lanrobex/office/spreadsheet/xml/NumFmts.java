/*
 * Writes a number-formats container with a null namespace: the start tag, an optional count
 * attribute, then each entry of the public children list in list order under its own tag.
 * Exceptions are printed with CT_NumFmts and are not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class NumFmts extends XmlElement {
	public List<XmlElement> children = new LinkedList<XmlElement>();
	public Long count;
	
	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			NumFmts e = (NumFmts) element;
			s.startTag(null, t);
			// count is written as set, not taken from children.size(). A null count is
			// left out.
			if (e.count != null) {
				s.attribute("", "count", e.count.toString());
			}
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, t);
		} catch (Exception ex) {
			System.err.println("CT_NumFmts");
			System.err.println(ex);
		}
	}
}
