/*
 * Writes a break element in the WordprocessingML main namespace with type and clear attributes,
 * then any nested elements, then the end tag. A failure is printed to standard error and not
 * rethrown, so the caller gets no signal.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Br
		extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public String type;
	public String clear;

	@Override
	public final void writeTo(XmlElement data, XmlSerializer xml, String tag) {
		try {
			// The element written is data, not this; an argument of another type fails this cast
			// before anything is output.
			Br obj = (Br) data;
			xml.startTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"type", obj.type.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"clear", obj.clear.toString());

			for (XmlElement child : obj.children) {
				child.writeTo(child, xml, child.tag);
			}
			xml.endTag( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		} catch (Exception e) {
			System.err.println("CT_Br");
			System.err.println(e);
		}
	}
}
