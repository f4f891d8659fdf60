/*
 * Writes a font scheme element with a null namespace, a required val attribute taken from value,
 * and then its children. value must be set: a null value makes toString throw after the start tag,
 * and the catch only prints CT_FontScheme.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class FontScheme extends XmlElement {
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String value;

	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			FontScheme e = (FontScheme) element;
			s.startTag(null, t);
			s.attribute("", "val", e.value.toString());
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, t);
		} catch (Exception ex) {
			System.err.println("CT_FontScheme");
			System.err.println(ex);
		}
	}
}
