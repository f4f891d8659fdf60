/*
 * Writes a graphical object element under the DrawingML main namespace, whose content is exactly
 * the public children list in list order.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class GraphicalObject extends XmlElement {

	/**
	 * Not read by writeTo; a graphic data element is output only if it is also placed in children.
	 */
	public GraphicalObjectData graphicData;
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			GraphicalObject inst = (GraphicalObject) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_GraphicalObject");
			System.err.println(e);
			return;
		}
	}

}
