/*
 * Writes a DrawingML path-shade element with a required path attribute, then the entries of its
 * public children list, which callers fill directly, all in the DrawingML main namespace.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PathShadeProperties extends XmlElement {

	public String path;
	public RelativeRect fillToRect;
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			PathShadeProperties real = (PathShadeProperties) obj;
			// path is read only after the start tag goes out, so a null path makes toString throw
			// with the element still open. The catch then prints the error and returns.
			serializer.startTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);
			// Handle the attributes.
			serializer.attribute("", "path", real.path.toString());

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

		} catch (Exception e) {
			System.err.println("CT_PathShadeProperties");
			System.err.println(e);

			return;
		}
		return;
	}
}
