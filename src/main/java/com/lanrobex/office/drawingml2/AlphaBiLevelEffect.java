/*
 * Writes a DrawingML element that carries a required thresh attribute, followed by each element
 * held in children, in list order, under the DrawingML main namespace.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class AlphaBiLevelEffect extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String thresh;

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			AlphaBiLevelEffect inst = (AlphaBiLevelEffect) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			// thresh has no null check, so a null value throws here; the catch below prints the
			// type name and the exception and returns without rethrowing.
			serializer.attribute("", "thresh", inst.thresh.toString());
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_AlphaBiLevelEffect");
			System.err.println(e);
			return;
		}
	}

}
