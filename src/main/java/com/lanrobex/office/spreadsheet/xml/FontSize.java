/*
 * Writes a font size element with a null namespace, an optional val attribute from value, and then
 * its children in list order. Exceptions are printed with CT_FontSize and not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class FontSize extends XmlElement {
	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * The attribute text comes from Double.toString, so a size of 11 is written as val="11.0".
	 */
	public Double value;

	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String tag) {
		try {
			FontSize e = (FontSize) element;
			s.startTag(null, tag);
			if (value != null) {
				s.attribute("", "val", e.value.toString());
			}
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, tag);
		} catch (Exception ex) {
			System.err.println("CT_FontSize");
			System.err.println(ex);
		}
	}
}
