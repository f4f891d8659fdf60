/*
 * Writes a marker element with no namespace and no attributes. Its content is the children
 * appended through addChild, written in insertion order, each under its own tag.
 */
package com.lanrobex.office.spreadsheet.drawing;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class Marker extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	public final void addChild(XmlElement xmlElement) {
		children.add(xmlElement);
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		// Errors are printed and swallowed, not rethrown.
		try {
			Marker marker = (Marker)element;
			serializer.startTag("", tag);
			for (XmlElement xmlElement : marker.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("", tag);
		} catch (Exception ex) {
			System.err.println("CT_Marker");
			System.err.println(ex);
		}
	}
}
