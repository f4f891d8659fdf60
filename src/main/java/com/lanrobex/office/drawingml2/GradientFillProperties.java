/*
 * Holds a gradient fill: addChild appends each child to the output list and also keeps a typed
 * reference to a stop list, linear shade, path shade or tile rectangle child. writeTo emits flip
 * and rotWithShape, then the children in the order they were added.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class GradientFillProperties extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String flip;
	public String rotWithShape;
	public GradientStopList stopList;
	public LinearShadeProperties lin;
	public PathShadeProperties path;
	public RelativeRect tileRect;
	
	/**
	 * A child of any other type is still appended and written, but no field points to it; a second
	 * child of the same type replaces the field, while both stay in children and both are written.
	 */
	public final void addChild(XmlElement child) {
		children.add(child);
		if (GradientStopList.class.isInstance(child))
			stopList = (GradientStopList) child;
		else if (LinearShadeProperties.class.isInstance(child))
			lin = (LinearShadeProperties) child;
		else if (PathShadeProperties.class.isInstance(child))
			path = (PathShadeProperties) child;
		else if (RelativeRect.class.isInstance(child))
			tileRect = (RelativeRect) child;
	}

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			GradientFillProperties inst = (GradientFillProperties) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			serializer.attribute("", "flip", inst.flip.toString());
			serializer.attribute("", "rotWithShape", inst.rotWithShape.toString());
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_GradientFillProperties");
			System.err.println(e);
			return;
		}
	}

}
