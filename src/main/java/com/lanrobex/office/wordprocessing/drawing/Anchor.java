/*
 * Models a floating drawing anchor in the wordprocessing drawing namespace. addChild appends every
 * child to one ordered list and also stores children of recognised types in typed fields. writeTo
 * writes the scalar fields as attributes and then replays the list, without reading the typed
 * fields. A failure during writing is printed and then rethrown, not swallowed.
 */
package com.lanrobex.office.wordprocessing.drawing;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.drawingml2.GraphicalObject;
import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.drawingml2.NonVisualGraphicFrameProperties;
import com.lanrobex.office.drawingml2.Point2D;
import com.lanrobex.office.drawingml2.PositiveSize2D;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Anchor extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * Distances are written through Long.toString, so a value of 114300 becomes "114300".
	 */
	public Long distT;
	public Long distB;
	public Long distL;	
	public Long distR;
	/**
	 * simplePos, behindDoc, locked, layoutInCell, hidden and allowOverlap are strings written
	 * exactly as stored, with no boolean conversion.
	 */
	public String simplePos;
	public Long relativeHeight;
	public String behindDoc;
	public String locked;
	public String layoutInCell;
	public String hidden;
	public String allowOverlap;
	/**
	 * The typed child fields below are set only through addChild and are not used by writeTo.
	 * Assigning one directly does not add it to the output.
	 */
	public Point2D position;
	public HorizontalPosition horizontalPos;
	public VerticalPosition verticalPos;	
	public PositiveSize2D extent;
	public EffectExtent effectExtent;
	/**
	 * Adding several wrap children sets several of these fields, and every one of those children
	 * is written, in the order added.
	 */
	public WrapNone wrapNone;
	public WrapSquare wrapSquare;
	public WrapTight wrapTight;
	public WrapThrough wrapThrough;
	public WrapTopBottom wrapTopAndBottom;
	public NonVisualDrawingProps nonVisualProps;
	public NonVisualGraphicFrameProperties graphicFrameProps;
	public GraphicalObject graphic;

	public final void addChild(XmlElement xmlElement) {
		children.add(xmlElement);

		// The checks run in order and stop at the first match, so a child of more than one listed
		// type is stored only in the earliest field. A repeated type replaces the stored
		// reference, while the list keeps and writes both children. Children of other types are
		// only listed.
		if (Point2D.class.isInstance(xmlElement))
			position = (Point2D)xmlElement;
		else if (HorizontalPosition.class.isInstance(xmlElement))
			horizontalPos = (HorizontalPosition)xmlElement;
		else if (VerticalPosition.class.isInstance(xmlElement))
			verticalPos = (VerticalPosition)xmlElement;		
		else if (PositiveSize2D.class.isInstance(xmlElement))
			extent = (PositiveSize2D)xmlElement;
		else if (EffectExtent.class.isInstance(xmlElement))
			effectExtent = (EffectExtent)xmlElement;
		else if (WrapNone.class.isInstance(xmlElement))
			wrapNone = (WrapNone)xmlElement;
		else if (WrapSquare.class.isInstance(xmlElement))
			wrapSquare = (WrapSquare)xmlElement;
		else if (WrapTight.class.isInstance(xmlElement))
			wrapTight = (WrapTight)xmlElement;
		else if (WrapThrough.class.isInstance(xmlElement))
			wrapThrough = (WrapThrough)xmlElement;
		else if (WrapTopBottom.class.isInstance(xmlElement))
			wrapTopAndBottom = (WrapTopBottom)xmlElement;
		else if (NonVisualDrawingProps.class.isInstance(xmlElement))
			nonVisualProps = (NonVisualDrawingProps)xmlElement;
		else if (NonVisualGraphicFrameProperties.class.isInstance(xmlElement))
			graphicFrameProps = (NonVisualGraphicFrameProperties)xmlElement;
		else if (GraphicalObject.class.isInstance(xmlElement))
			graphic = (GraphicalObject)xmlElement;
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			// The element must be an Anchor. A failed cast is caught, printed and rethrown.
			Anchor anchor = (Anchor)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
			// distT, distB, distL, distR, simplePos and hidden are optional, and an unset one is
			// left out. relativeHeight, behindDoc, locked, layoutInCell and allowOverlap must be
			// non-null. toString on a null one throws, and the catch prints and rethrows it.
			if (anchor.distT != null)
				serializer.attribute("", "distT", anchor.distT.toString());
			if (anchor.distB != null)
				serializer.attribute("", "distB", anchor.distB.toString());
			if (anchor.distL != null)
				serializer.attribute("", "distL", anchor.distL.toString());
			if (anchor.distR != null)
				serializer.attribute("", "distR", anchor.distR.toString());
		if (anchor.simplePos != null)
			serializer.attribute("", "simplePos", anchor.simplePos.toString());
			serializer.attribute("", "relativeHeight", anchor.relativeHeight.toString());
			serializer.attribute("", "behindDoc", anchor.behindDoc.toString());
			serializer.attribute("", "locked", anchor.locked.toString());
			serializer.attribute("", "layoutInCell", anchor.layoutInCell.toString());
		if (anchor.hidden != null)
			serializer.attribute("", "hidden", anchor.hidden.toString());
			serializer.attribute("", "allowOverlap", anchor.allowOverlap.toString());
			// Children go out in insertion order, so the caller fixes the element order. Nothing
			// here reorders them.
			for (XmlElement xmlElement : anchor.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception ex) {
			System.err.println("CT_Anchor");
			System.err.println(ex);
			// The RuntimeException carries the cause to the caller, since writeTo declares no
			// checked exceptions.
			throw new RuntimeException("CT_Anchor", ex);
		}
	}
}
