/*
 * Writes the root drawing element with no namespace, declaring the a and xdr prefixes, then each
 * child from the children list in order.
 */
package com.lanrobex.office.spreadsheet.drawing;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class Drawing extends XmlElement {
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			Drawing drawing = (Drawing)element;
			serializer.startTag("", tag);
			// namespace declarations are written as plain attributes
			serializer.attribute("", "xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
			serializer.attribute("", "xmlns:xdr", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
			// The list is public and this class has no add method, so it is filled from outside.
			// Each child writes itself under its own tag.
			for (XmlElement xmlElement : drawing.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("", tag);
		} catch (Exception ex) {
			System.err.println("CT_Drawing");
			System.err.println(ex);
		}
	}
}
