/*
 * Writes an element with a null namespace whose val attribute is the decimal form of value; for
 * example, 7 gives val="7". The children follow. value is required: a null value throws from
 * toString, and the error is printed with CT_IntProperty.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class IntProperty extends XmlElement {
	private List<XmlElement> children = new LinkedList<XmlElement>();

	public Integer value;

	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			IntProperty e = (IntProperty) element;
			s.startTag(null, t);
			s.attribute("", "val", e.value.toString());
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, t);
		} catch (Exception ex) {
			System.err.println("CT_IntProperty");
			System.err.println(ex);
		}
	}
}
