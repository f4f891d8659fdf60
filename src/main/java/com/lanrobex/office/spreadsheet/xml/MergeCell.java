/*
 * Writes a merged-cell element with a null namespace, adding a ref attribute only when ref is
 * non-null, then its children in order under their own tags. Exceptions are printed with
 * CT_MergeCell and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class MergeCell extends XmlElement {
	public String ref;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			MergeCell e = (MergeCell) element;
			s.startTag(null, t);
			if (ref != null) {
				s.attribute("", "ref", e.ref.toString());
			}
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, t);
		} catch (Exception ex) {
			System.err.println("CT_MergeCell");
			System.err.println(ex);
		}
	}
}
