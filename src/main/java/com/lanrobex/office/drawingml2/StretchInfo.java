/*
 * Keeps every child of a stretch element in an output list and records a RelativeRect child in
 * fillRect. It writes the children in order under a start tag in the empty namespace. Errors are
 * printed and not rethrown.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Stretch Type
 */
public class StretchInfo extends XmlElement {
	public RelativeRect fillRect;

	private List<XmlElement> children;

	public StretchInfo() {
		super();
		children = new LinkedList<XmlElement>();
	}

	public final void addChild(XmlElement element) {
		children.add(element);
		// Only RelativeRect is classified; other children are still written.
		if (RelativeRect.class.isInstance(element))
			this.fillRect = (RelativeRect) element;
	}

	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			StretchInfo theElement = (StretchInfo) __e;
			serializer.startTag("", name);
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("", name);
		} catch (Exception e) {
			System.err.println("CT_StretchInfoProperties");
			System.err.println(e);
		}
	}
}
