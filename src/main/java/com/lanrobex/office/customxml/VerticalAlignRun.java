/*
 * Writes a run-level vertical alignment element carrying the value field as its val attribute,
 * then any nested elements, all in the WordprocessingML main namespace.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class VerticalAlignRun
		extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public String value;

	@Override
	public final void writeTo(XmlElement data, XmlSerializer xml, String tag) {
		try {
			// The element written is data, not this; a wrong type or a null value fails inside the
			// try and is printed to standard error, never passed to the caller.
			VerticalAlignRun obj = (VerticalAlignRun) data;
			xml.startTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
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
			System.err.println("CT_VerticalAlignRun");
			System.err.println(e);
		}
	}
}
