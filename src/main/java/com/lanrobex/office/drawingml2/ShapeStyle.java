/*
 * Holds a style element's children and writes them between a DrawingML main-namespace start tag
 * and end tag, with no attributes. Unlike classes that also set typed fields, addChild here only
 * appends. Write failures are printed and swallowed.
 */
package com.lanrobex.office.drawingml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

public class ShapeStyle extends XmlElement {

	/**
	 * Duplicates are kept, and each one is written.
	 */
	private List<XmlElement> children;

	public ShapeStyle() {
		super();
		children = new LinkedList<XmlElement>();
	}

	/**
	 * Appends the lnRef, fillRef, effectRef or fontRef child; they are written in insertion order.
	 */
	public final void addChild(XmlElement element) {
		children.add(element);
	}

	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			ShapeStyle theElement = (ShapeStyle) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			Iterator<XmlElement> it = theElement.children.iterator();
			while (it.hasNext()) {
				XmlElement child = it.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_ShapeStyle");
			System.err.println(e);
		}
	}
}
