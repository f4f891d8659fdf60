package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Writes the ang and scaled attributes, then any children, in the DrawingML main namespace.
 */
public class LinearShadeProperties extends XmlElement {

	public Long angle;
	public String scaled;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			// A null angle or scaled is not written. Any other error ends the write,
			// and the error is only printed to stderr.
			LinearShadeProperties real = (LinearShadeProperties) obj;
			serializer.startTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);
			// Handle the attributes.
			if (real.angle != null) {
				serializer.attribute("", "ang", real.angle.toString());
			}
			if (real.scaled != null) {
				serializer.attribute("", "scaled", real.scaled.toString());
			}

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

		} catch (Exception e) {
			System.err.println("CT_LinearShadeProperties");
			System.err.println(e);

			return;
		}
		return;
	}
}
