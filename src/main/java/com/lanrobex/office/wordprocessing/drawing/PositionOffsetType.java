/*
 * Writes a wordprocessing-drawing element whose text content is the offset integer, then any
 * children, under the caller's tag; failures are printed as ST_PositionOffsetType.
 */
package com.lanrobex.office.wordprocessing.drawing;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PositionOffsetType extends XmlElement {
	// attributes
	// none

	// text content
	public Integer offset;

	// children
	private List<XmlElement> children = new LinkedList<>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			PositionOffsetType e = (PositionOffsetType) element;

			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);

			// offset is written in decimal with a leading minus when negative, e.g. -12700 becomes
			// the text -12700; a null offset throws and ends the write in the catch.
			serializer.text(e.offset.toString());

			for (XmlElement i : e.children) {
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception e) {
			System.err.println("ST_PositionOffsetType");
			System.err.println(e);
		}
	}
}
