/*
 * Writes a merge-cells container: a start tag with a null namespace, a count attribute from count,
 * then each child in list order. count is used as set and must be non-null; otherwise toString
 * throws and CT_MergeCells is printed.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class MergeCells extends XmlElement {
	public List<XmlElement> children = new LinkedList<XmlElement>();
	public Long count;
	
	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			MergeCells e = (MergeCells) element;
			s.startTag(null, t);
			s.attribute("", "count", e.count.toString());
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, t);
		} catch (Exception ex) {
			System.err.println("CT_MergeCells");
			System.err.println(ex);
		}
	}
}
