/*
 * Writes an element whose content is the public children list, which callers fill directly; each
 * child writes itself under its own tag, and the element tag is started and ended with an empty
 * namespace string.
 */
package com.lanrobex.office.drawingml2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class GeomGuideList extends XmlElement {

	public List<XmlElement> children = new LinkedList<XmlElement>();
	public List<GeomGuide> guides = new ArrayList<GeomGuide>();
	
	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			GeomGuideList inst = (GeomGuideList) dummy;
			serializer.startTag("", tag);
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("", tag);
		} catch (Exception e) {
			System.err.println("CT_GeomGuideList");
			System.err.println(e);
			return;
		}
	}

}
