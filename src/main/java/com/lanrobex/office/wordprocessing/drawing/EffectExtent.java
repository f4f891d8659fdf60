/*
 * Writes an effect extent element in the wordprocessing drawing namespace, with four string
 * attributes l, t, r and b taken from left, top, right and bottom.
 */
package com.lanrobex.office.wordprocessing.drawing;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class EffectExtent extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	public String left;
	public String top;
	public String right;
	public String bottom;

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			EffectExtent effectExtent = (EffectExtent)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
			// All four must be non-null. A null one throws at toString, the exception is printed
			// and swallowed, and the serializer keeps whatever was written up to that point.
			serializer.attribute("", "l", effectExtent.left.toString());
			serializer.attribute("", "t", effectExtent.top.toString());
			serializer.attribute("", "r", effectExtent.right.toString());
			serializer.attribute("", "b", effectExtent.bottom.toString());
			for (XmlElement xmlElement : effectExtent.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception ex) {
			System.err.println("CT_EffectExtent");
			System.err.println(ex);
		}
	}
}
