/*
 * Writes a font name element with a null namespace, then an optional val attribute holding value,
 * then the children in list order under their own tags. Exceptions are printed with CT_FontName.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class FontName extends XmlElement {
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String value;

	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			FontName e = (FontName) element;
			s.startTag(null, t);
			// When value is null the val attribute is left out entirely rather than written empty.
			if (value != null) {
				s.attribute("", "val", e.value.toString());
			}
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, t);
		} catch (Exception ex) {
			System.err.println("CT_FontName");
			System.err.println(ex);
		}
	}
}
