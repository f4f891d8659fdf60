package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The value field must be set; the color and theme fields are written only when set. A null
 * value throws after the start tag is already out, and the catch below prints and rethrows it.
 */
public class Underline
		extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public String value;
	public String color;
	public String themeColor;
	public String themeTint;
	public String themeShade;

	@Override
	public final void writeTo(XmlElement data, XmlSerializer xml, String tag) {
		try {
			Underline obj = (Underline) data;
			xml.startTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", obj.value.toString());
			if (obj.color != null)
			xml.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"color", obj.color.toString());
			if (obj.themeColor != null)
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"themeColor", obj.themeColor.toString());
			if (obj.themeTint != null)
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"themeTint", obj.themeTint.toString());
			if (obj.themeShade != null)
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"themeShade", obj.themeShade.toString());

			// Children follow all attributes because the serializer accepts attributes only before
			// any content is written.
			for (XmlElement child : obj.children) {
				child.writeTo(child, xml, child.tag);
			}
			xml.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		} catch (Exception e) {
			System.err.println("CT_Underline");
			System.err.println(e);
			throw new RuntimeException("CT_Underline", e);
		}
	}
}
