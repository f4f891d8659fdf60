/*
 * Writes a wordprocessing-drawing element carrying the wrapText attribute and optional distL and
 * distR, then the children list in order, under the caller's tag. Every attribute is written
 * before the first child, as the serializer requires. Exceptions are printed as CT_WrapThrough and
 * not rethrown.
 */
package com.lanrobex.office.wordprocessing.drawing;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class WrapThrough extends XmlElement {
	// attributes
	public String wrapText;
	public Long distL;
	public Long distR;

	// elements
	public WrapPath wrapPolygon;

	// children
	public List<XmlElement> children = new LinkedList<>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			WrapThrough e = (WrapThrough) element;

			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);

			// wrapText must be non-null; a null one throws, and the catch below only
			// logs it.
			serializer.attribute("", "wrapText", e.wrapText.toString());
			// An unset distance is omitted; a set one is written in decimal, e.g. distL 114300
			// gives distL="114300".
			if (e.distL != null) serializer.attribute("", "distL", e.distL.toString());
			if (e.distR != null) serializer.attribute("", "distR", e.distR.toString());

			for (XmlElement i : e.children) {
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception e) {
			System.err.println("CT_WrapThrough");
			System.err.println(e);
		}
	}
}
