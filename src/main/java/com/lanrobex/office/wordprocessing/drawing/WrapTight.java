/*
 * Serializes a wordprocessing-drawing element with a required wrapText attribute, optional distL
 * and distR attributes, and then each entry of the public children list in insertion order; any
 * exception is printed under CT_WrapTight.
 */
package com.lanrobex.office.wordprocessing.drawing;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class WrapTight extends XmlElement {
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
			WrapTight e = (WrapTight) element;

			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);

			// A null wrapText throws here; the exception is printed to standard error, not rethrown.
			serializer.attribute("", "wrapText", e.wrapText.toString());
			// Null distances are skipped rather than written; a value such as 0 is still written,
			// as distL="0", since only null is tested.
			if (e.distL != null) serializer.attribute("", "distL", e.distL.toString());
			if (e.distR != null) serializer.attribute("", "distR", e.distR.toString());

			for (XmlElement i : e.children) {
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception e) {
			System.err.println("CT_WrapTight");
			System.err.println(e);
		}
	}
}
