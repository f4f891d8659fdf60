/*
 * Models a wrap polygon. edited is written as an attribute and the children list as content, while
 * start and points are kept in their own fields, which writeTo does not read.
 */
package com.lanrobex.office.wordprocessing.drawing;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.drawingml2.Point2D;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WrapPath extends XmlElement {

	public String edited;
	public Point2D start;

	public List<Point2D> points = new ArrayList<Point2D>();
	
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			WrapPath wrapPath = (WrapPath)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
			// edited has no default and must be non-null. Otherwise toString throws, and the catch
			// prints and swallows the error.
			serializer.attribute("", "edited", wrapPath.edited.toString());
			for (XmlElement xmlElement : wrapPath.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception ex) {
			System.err.println("CT_WrapPath");
			System.err.println(ex);
		}
	}
}
