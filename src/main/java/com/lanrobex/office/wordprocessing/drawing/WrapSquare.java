package com.lanrobex.office.wordprocessing.drawing;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Writes wrapText and the four dist attributes, then children in list order, all in the
 * wordprocessingDrawing namespace.
 */
public class WrapSquare extends XmlElement {
	// attributes
	public String wrapText;
	public Long distT;
	public Long distB;
	public Long distL;
	public Long distR;

	// elements
	public EffectExtent effectExtent;

	// children
	public List<XmlElement> children = new LinkedList<>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			WrapSquare e = (WrapSquare) element;

			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);

			// wrapText must be non-null; a null one throws after the start tag and ends the
			// write in the catch below. Null dist attributes are omitted.
			serializer.attribute("", "wrapText", e.wrapText.toString());
			if (e.distT != null) serializer.attribute("", "distT", e.distT.toString());
			if (e.distB != null) serializer.attribute("", "distB", e.distB.toString());
			if (e.distL != null) serializer.attribute("", "distL", e.distL.toString());
			if (e.distR != null) serializer.attribute("", "distR", e.distR.toString());

			for (XmlElement i : e.children) {
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception e) {
			System.err.println("CT_WrapSquare");
			System.err.println(e);
		}
	}
}
