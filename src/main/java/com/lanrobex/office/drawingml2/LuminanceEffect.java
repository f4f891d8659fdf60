/*
 * Writes a DrawingML luminance element whose bright and contrast attributes are emitted on every
 * successful write, followed by any listed children, all in the DrawingML main namespace.
 */
package com.lanrobex.office.drawingml2;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class LuminanceEffect extends XmlElement {

	/**
	 * Both fields start from the string converter's parse of "0%", so an instance that is never
	 * touched still writes both attributes. If either is set to null, toString throws after the
	 * start tag is out, and the catch returns with that element unclosed.
	 */
	public String brightness = Converter.STRING_CONVERTER.parse("0%");
	public String contrast = Converter.STRING_CONVERTER.parse("0%");

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			LuminanceEffect real = (LuminanceEffect) obj;
			serializer.startTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);
			// Handle the attributes.
			serializer.attribute("", "bright", real.brightness.toString());
			serializer.attribute("", "contrast", real.contrast.toString());

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

		} catch (Exception e) {
			System.err.println("CT_LuminanceEffect");
			System.err.println(e);

			return;
		}
		return;
	}
}
