/*
 * Writes a grayscale effect element with no attributes: a start tag in the DrawingML main
 * namespace, each element in children, then the end tag.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class GrayscaleEffect extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			GrayscaleEffect inst = (GrayscaleEffect) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			// Failures are printed with the schema type name and swallowed, so callers get no
			// exception.
			System.err.println("CT_GrayscaleEffect");
			System.err.println(e);
			return;
		}
	}

}
