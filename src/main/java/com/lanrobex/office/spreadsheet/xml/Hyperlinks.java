/*
 * Writes a hyperlinks container with a null namespace, then each entry of the public children list
 * in list order under that entry's own tag. Exceptions are printed with CT_Hyperlinks and not
 * rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class Hyperlinks extends XmlElement {
	public List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement element, XmlSerializer s, String t) {
		try {
			Hyperlinks e = (Hyperlinks) element;
			s.startTag(null, t);
			for (XmlElement e1 : e.children) {
				e1.writeTo(e1, s, e1.tag);
			}
			s.endTag(null, t);
		} catch (Exception ex) {
			System.err.println("CT_Hyperlinks");
			System.err.println(ex);
		}
	}
}
