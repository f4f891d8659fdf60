package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Writes the lim attribute and then the children, all in the DrawingML main namespace.
 */
public class LineJoinMiterProperties extends XmlElement {

	public String limit;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			LineJoinMiterProperties real = (LineJoinMiterProperties) obj;
			// limit is optional and is written only when set. A failed write is printed and
			// rethrown, so the caller does not go on with the element left open.
			serializer.startTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);
			// Handle the attributes.
			if (real.limit != null) serializer.attribute("", "lim", real.limit.toString());

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

		} catch (Exception e) {
			System.err.println("CT_LineJoinMiterProperties");
			System.err.println(e);

			throw new RuntimeException("CT_LineJoinMiterProperties", e);
		}
		return;
	}
}
