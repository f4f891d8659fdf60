/*
 * Writes a DrawingML angle element with a required val attribute taken from a Long, then any
 * listed children, in the DrawingML main namespace.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PositiveFixedAngle extends XmlElement {

	public Long value;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			PositiveFixedAngle real = (PositiveFixedAngle) obj;
			// val is written by Long.toString, so 5400000 becomes val="5400000". A null value
			// throws after this start tag, and the error is only printed.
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
			System.err.println("CT_PositiveFixedAngle");
			System.err.println(e);

			return;
		}
		return;
	}
}
