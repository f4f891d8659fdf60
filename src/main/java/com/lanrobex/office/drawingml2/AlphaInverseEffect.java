/*
 * Serializes an element with no attributes in the DrawingML main namespace, with the element name
 * supplied by the caller. The children sit between its start and end tags. Any exception is
 * printed under a fixed label and swallowed, so the caller never sees it.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Alpha Inverse Effect
 */
public class AlphaInverseEffect extends XmlElement {

	private List<XmlElement> children;

	public AlphaInverseEffect() {
		super();
		children = new LinkedList<XmlElement>();
	}

	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			AlphaInverseEffect theElement = (AlphaInverseEffect) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			for (XmlElement child : theElement.children) {
				// Each child writes itself under its own tag, so nested elements are produced by
				// this same recursive call pattern down the tree.
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_AlphaInverseEffect");
			System.err.println(e);
		}
	}
}
