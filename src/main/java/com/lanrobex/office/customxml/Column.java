/*
 * Writes one column definition element with w and space attributes, both taken as strings and
 * emitted unchanged, followed by any nested elements.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Column
		extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public String w;
	public String space;

	@Override
	public final void writeTo(XmlElement data, XmlSerializer xml, String tag) {
		try {
			Column obj = (Column) data;
			xml.startTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
			// Both fields must be non-null; a null throws after the start tag is written, and the
			// catch prints the error and returns normally, leaving the element unclosed.
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"w", obj.w.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"space", obj.space.toString());

			for (XmlElement child : obj.children) {
				child.writeTo(child, xml, child.tag);
			}
			xml.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		} catch (Exception e) {
			System.err.println("CT_Column");
			System.err.println(e);
		}
	}
}
