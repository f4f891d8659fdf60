/*
 * Writes a WordprocessingML vertical-merge element with one val attribute from the value field,
 * then any nested elements.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class VMerge
		extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public String value;

	@Override
	public final void writeTo(XmlElement data, XmlSerializer xml, String tag) {
		try {
			VMerge obj = (VMerge) data;
			xml.startTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
			// value is required; a null throws after the start tag, and since the catch neither
			// closes the tag nor rethrows, later output lands inside this element.
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", obj.value.toString());

			for (XmlElement child : obj.children) {
				child.writeTo(child, xml, child.tag);
			}
			xml.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		} catch (Exception e) {
			System.err.println("CT_VMerge");
			System.err.println(e);
		}
	}
}
