/*
 * Writes a DrawingML element holding one percentage value as its val attribute, then any listed
 * children, in the DrawingML main namespace.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Percentage extends XmlElement {

	public String value;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			Percentage real = (Percentage) obj;
			// value is written as-is, so "50000" gives val="50000"; a null value throws after the
			// start tag and the catch returns.
			serializer.startTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);
			// Handle the attributes.
			serializer.attribute("", "val", real.value.toString());

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

		} catch (Exception e) {
			System.err.println("CT_Percentage");
			System.err.println(e);

			return;
		}
		return;
	}
}
