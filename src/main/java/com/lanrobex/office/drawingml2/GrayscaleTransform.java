/*
 * Writes a grayscale colour transform as an element with no attributes in the DrawingML main
 * namespace, with each element of children written inside it under that child's own tag.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class GrayscaleTransform extends XmlElement {
	
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			GrayscaleTransform inst = (GrayscaleTransform) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			// Errors go to standard error tagged with the schema type name; nothing is rethrown.
			System.err.println("CT_GrayscaleTransform");
			System.err.println(e);
			return;
		}
	}

}
