/*
 * Writes an unqualified element with baseType and size attributes followed by the children added
 * through addChild, in insertion order; exceptions are printed as CT_Vector and not rethrown.
 */
package com.lanrobex.office.vtypes;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Vector extends XmlElement {
	// attributes
	public String baseType;
	public Long size;

	// children
	private List<XmlElement> children = new LinkedList<>();

	public final void addChild(XmlElement e) {
		children.add(e);
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			Vector e = (Vector) element;

			serializer.startTag("", tag);

			// Both attributes are written unconditionally, so baseType and size must be set; size
			// is written in decimal, e.g. 3 gives size="3".
			serializer.attribute("", "baseType", e.baseType.toString());
			serializer.attribute("", "size", e.size.toString());

			for (XmlElement i : e.children) {
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("", tag);
		} catch (Exception e) {
			System.err.println("CT_Vector");
			System.err.println(e);
		}
	}
}
