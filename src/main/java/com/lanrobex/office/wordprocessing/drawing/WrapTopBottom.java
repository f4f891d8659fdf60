/*
 * Writes a wordprocessing-drawing element with optional distT and distB attributes and then the
 * public children list in order, under the caller's tag; exceptions are printed as
 * CT_WrapTopBottom and not rethrown.
 */
package com.lanrobex.office.wordprocessing.drawing;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class WrapTopBottom extends XmlElement {
	// attributes
	public Long distT;
	public Long distB;

	// elements
	public EffectExtent effectExtent;

	// children
	public List<XmlElement> children = new LinkedList<>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			WrapTopBottom e = (WrapTopBottom) element;

			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);

			// Both are optional, and an unset one is left out.
			if (e.distT != null) serializer.attribute("", "distT", e.distT.toString());
			// A set value is written in decimal, so distB 0 still appears as distB="0".
			if (e.distB != null) serializer.attribute("", "distB", e.distB.toString());

			// Children start only after both attributes, since attributes must come before
			// content.
			for (XmlElement i : e.children) {
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception e) {
			System.err.println("CT_WrapTopBottom");
			System.err.println(e);
		}
	}
}
