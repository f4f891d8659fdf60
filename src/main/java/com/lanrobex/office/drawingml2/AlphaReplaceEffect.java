/*
 * Writes a DrawingML main-namespace element whose only attribute, a, comes unchanged from a public
 * string field. Child elements follow in list order. Any failure is printed and swallowed rather
 * than propagated.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Alpha Replace Effect
 */
public class AlphaReplaceEffect extends XmlElement {

	public String a;

	private List<XmlElement> children;

	public AlphaReplaceEffect() {
		super();
		children = new LinkedList<XmlElement>();
	}

	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			AlphaReplaceEffect theElement = (AlphaReplaceEffect) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			// The attribute named a is written unconditionally, so a null value throws after the
			// start tag is emitted and the element is never closed.
			serializer.attribute("", "a", theElement.a.toString());
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_AlphaReplaceEffect");
			System.err.println(e);
		}
	}
}
