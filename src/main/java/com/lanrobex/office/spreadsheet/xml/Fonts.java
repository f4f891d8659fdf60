/*
 * Writes a fonts container with a null namespace: a count attribute from count, then each entry of
 * children in list order under its own tag.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class Fonts extends XmlElement {
	public List<XmlElement> children = new LinkedList<XmlElement>();

	public Long count;

	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String tag) {
		try {
			Fonts e = (Fonts) element;
			s.startTag(null, tag);
			// count is written as set, not computed from children.size(). A null count throws from
			// toString after the start tag, and the error is printed with CT_Fonts.
			s.attribute("", "count", e.count.toString());
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, tag);
		} catch (Exception ex) {
			System.err.println("CT_Fonts");
			System.err.println(ex);
		}
	}
}
