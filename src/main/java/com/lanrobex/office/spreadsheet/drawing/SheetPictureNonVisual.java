/*
 * Writes a non-visual picture element with no namespace and no attributes. addChild appends
 * children to a list, and writeTo walks that list in insertion order, with each child choosing its
 * own tag.
 */
package com.lanrobex.office.spreadsheet.drawing;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class SheetPictureNonVisual extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public final void addChild(XmlElement xmlElement) {
		children.add(xmlElement);
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		// A failed cast or a serializer error is printed and swallowed.
		try {
			SheetPictureNonVisual sheetPictureNonVisual = (SheetPictureNonVisual)element;
			serializer.startTag("", tag);
			for (XmlElement xmlElement : sheetPictureNonVisual.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("", tag);
		} catch (Exception ex) {
			System.err.println("CT_PictureNonVisual");
			System.err.println(ex);
		}
	}
}
