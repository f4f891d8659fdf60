/*
 * Writes an unqualified element whose content is the children added through addChild, in insertion
 * order, each child passing itself and its own tag field to its writeTo; exceptions are printed
 * under CT_VectorVariant instead of being thrown.
 */
package com.lanrobex.office.extprops;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class VectorVariant extends XmlElement {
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
			// The children come from the element argument, not from this.
			VectorVariant e = (VectorVariant) element;

			serializer.startTag("", tag);

			for (XmlElement i : e.children) {
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("", tag);
		} catch (Exception e) {
			System.err.println("CT_VectorVariant");
			System.err.println(e);
		}
	}
}
