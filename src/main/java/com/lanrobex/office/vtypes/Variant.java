/*
 * Writes an unqualified element under the given tag holding the children added through addChild,
 * in insertion order; any exception, including a ClassCastException for a non-Variant argument, is
 * printed as CT_Variant.
 */
package com.lanrobex.office.vtypes;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Variant extends XmlElement {
	// attributes
	// none

	// children
	private List<XmlElement> children = new LinkedList<>();

	public final void addChild(XmlElement e) {
		children.add(e);
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			Variant e = (Variant) element;

			serializer.startTag("", tag);

			for (XmlElement i : e.children) {
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("", tag);
		} catch (Exception e) {
			System.err.println("CT_Variant");
			System.err.println(e);
		}
	}
}
