/*
 * Collects gradient stops for output: addChild appends every child to the written list and also
 * copies GradientStop children into the public stops list. writeTo emits only children, so entries
 * added straight to stops are not written.
 */
package com.lanrobex.office.drawingml2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class GradientStopList extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	public List<GradientStop> stops = new ArrayList<GradientStop>();
	
	public final void addChild(XmlElement child) {
		children.add(child);
		// Children of other types are written but never appear in stops.
		if (GradientStop.class.isInstance(child))
			stops.add((GradientStop) child);
	}

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			GradientStopList inst = (GradientStopList) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_GradientStopList");
			System.err.println(e);
			return;
		}
	}

}
