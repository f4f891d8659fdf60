/*
 * Writes an attribute-free DrawingML element: the caller-named start tag in the DrawingML main
 * namespace, each listed child in order, then the end tag.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class LineJoinRound extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			LineJoinRound real = (LineJoinRound) obj;
			serializer.startTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}

			serializer.endTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

		} catch (Exception e) {
			// The stderr output is the only trace of a failure; the method returns normally even
			// if the start tag was written and no end tag followed.
			System.err.println("CT_LineJoinRound");
			System.err.println(e);

			return;
		}
		return;
	}
}
