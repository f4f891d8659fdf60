/*
 * Models an inline drawing in the wordprocessing drawing namespace. addChild appends each child to
 * an ordered list and keeps typed references to the extent, effect extent, non-visual properties,
 * frame properties and graphic. writeTo writes the four optional distances as attributes, then
 * each listed child in insertion order, ignoring the typed fields.
 */
package com.lanrobex.office.wordprocessing.drawing;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.drawingml2.GraphicalObject;
import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.drawingml2.NonVisualGraphicFrameProperties;
import com.lanrobex.office.drawingml2.PositiveSize2D;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Inline extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * Distances are written with Long.toString, so a distT of 114300 is emitted as distT="114300".
	 */
	public Long distT;
	public Long distB;
	public Long distL;	
	public Long distR;
	public PositiveSize2D extent;
	public EffectExtent effectExtent;
	public NonVisualDrawingProps nonVisualProps;
	public NonVisualGraphicFrameProperties graphicFrameProps;
	public GraphicalObject graphic;

	public final void addChild(XmlElement xmlElement) {
		children.add(xmlElement);

		// The checks stop at the first match. A repeated type replaces the stored reference, while
		// both children stay listed and are written. Children of other types are only listed.
		if (PositiveSize2D.class.isInstance(xmlElement))
			extent = (PositiveSize2D)xmlElement;
		else if (EffectExtent.class.isInstance(xmlElement))
			effectExtent = (EffectExtent)xmlElement;
		else if (NonVisualDrawingProps.class.isInstance(xmlElement))
			nonVisualProps = (NonVisualDrawingProps)xmlElement;
		else if (NonVisualGraphicFrameProperties.class.isInstance(xmlElement))
			graphicFrameProps = (NonVisualGraphicFrameProperties)xmlElement;
		else if (GraphicalObject.class.isInstance(xmlElement))
			graphic = (GraphicalObject)xmlElement;
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		// Unlike Anchor, a failure here is printed and swallowed, so callers see no exception.
		try {
			Inline inline = (Inline)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
			// distT, distB, distL and distR are optional. An unset one is left out of the output.
			if (inline.distT != null)
				serializer.attribute("", "distT", inline.distT.toString());
			if (inline.distB != null)
				serializer.attribute("", "distB", inline.distB.toString());
			if (inline.distL != null)
				serializer.attribute("", "distL", inline.distL.toString());
			if (inline.distR != null)
				serializer.attribute("", "distR", inline.distR.toString());
			for (XmlElement xmlElement : inline.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception ex) {
			System.err.println("CT_Inline");
			System.err.println(ex);
		}
	}
}
