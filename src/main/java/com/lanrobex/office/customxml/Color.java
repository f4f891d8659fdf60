/*
 * Writes a WordprocessingML color element: value as the val attribute, then themeColor, themeTint
 * and themeShade, then any nested elements.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Color
		extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public String value;
	public String themeColor;
	public String themeTint;
	public String themeShade;

	@Override
	public final void writeTo(XmlElement data, XmlSerializer xml, String tag) {
		try {
			Color obj = (Color) data;
			xml.startTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
			// All four attributes are written unconditionally, so a color with no theme parts
			// still needs non-null strings in every field; a null field throws, the start tag
			// stays open, and the catch prints without rethrowing.
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", obj.value.toString());
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"themeColor", obj.themeColor.toString());
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"themeTint", obj.themeTint.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"themeShade", obj.themeShade.toString());

			for (XmlElement child : obj.children) {
				child.writeTo(child, xml, child.tag);
			}
			xml.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		} catch (Exception e) {
			System.err.println("CT_Color");
			System.err.println(e);
		}
	}
}
