/*
 * Writes a two-dimensional point element in the empty namespace with required x and y attributes,
 * then any listed children.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Point2D extends XmlElement {

	public Long x;
	public Long y;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			Point2D real = (Point2D) obj;
			// Both coordinates go through Long.toString, so x=914400 and y=0 give x="914400"
			// y="0"; a null coordinate throws after this tag.
			serializer.startTag("", tag);
			// Handle the attributes.
			serializer.attribute("", "x", real.x.toString());
			serializer.attribute("", "y", real.y.toString());

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("", tag);

		} catch (Exception e) {
			System.err.println("CT_Point2D");
			System.err.println(e);

			return;
		}
		return;
	}
}
