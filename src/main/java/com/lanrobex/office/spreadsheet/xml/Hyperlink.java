/*
 * Writes a spreadsheet hyperlink element with a null namespace. Each of ref, r:id, location,
 * tooltip and display is added as an attribute only when its field is non-null, always in that
 * fixed order, and then the children follow. Exceptions are printed with CT_Hyperlink and are not
 * rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class Hyperlink extends XmlElement {

	public String ref;
	public String relId;
	public String location;
	public String tooltip;
	public String display;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			Hyperlink e = (Hyperlink) element;
			s.startTag(null, t);
			if (ref != null) {
				s.attribute("", "ref", e.ref.toString());
			}
			if (relId != null) {
				// The r prefix is part of the attribute name string here; it is not derived from a
				// namespace URI.
				s.attribute("", "r:id", e.relId.toString());
			}
			if (location != null) {
				s.attribute("", "location", e.location.toString());
			}
			if (tooltip != null) {
				s.attribute("", "tooltip", e.tooltip.toString());
			}
			if (display != null) {
				s.attribute("", "display", e.display.toString());
			}
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, t);
		} catch (Exception ex) {
			System.err.println("CT_Hyperlink");
			System.err.println(ex);
		}
	}
}
