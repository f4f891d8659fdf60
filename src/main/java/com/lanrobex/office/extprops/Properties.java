/*
 * Writes the root element of an extended-properties part: an unqualified start tag carrying the
 * default and vt namespace declarations, then every child added through addChild in insertion
 * order, then the end tag. Any exception is printed under CT_Properties and not rethrown.
 */
package com.lanrobex.office.extprops;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Properties extends XmlElement {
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
			Properties e = (Properties) element;

			serializer.startTag("", tag);

			// The declarations go in as plain attributes right after startTag, since attributes
			// must come before any child content.
			serializer.attribute("", "xmlns", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
			serializer.attribute("", "xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");

			for (XmlElement i : e.children) {
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("", tag);
		} catch (Exception e) {
			System.err.println("CT_Properties");
			System.err.println(e);
		}
	}
}
