/*
 * Serializes a page-borders element in the WordprocessingML main namespace. The order is the start
 * tag, then the optional attributes, then each child under its own tag, then the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Writes zOrder, display and offsetFrom as attributes, each only when set. A failed write is
 * printed and rethrown.
 */
public class PageBorders extends XmlElement{
	public String zOrder;
	public String display;
	public String offsetFrom;
	
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement object, XmlSerializer serializer,
	      String elementName) {
		try {
			// The cast uses the argument, not this. Passing any other XmlElement type throws
			// ClassCastException, which the catch prints and rethrows.
			PageBorders object_CT_PageBorders = (PageBorders)object;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
			if (object_CT_PageBorders.zOrder != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","zOrder",object_CT_PageBorders.zOrder.toString());
			if (object_CT_PageBorders.display != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","display", object_CT_PageBorders.display.toString());
			if (object_CT_PageBorders.offsetFrom != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","offsetFrom", object_CT_PageBorders.offsetFrom.toString());
			// Children come after every attribute, because XmlSerializer accepts attribute calls
			// only directly after startTag and before any content.
			Iterator<XmlElement> iterator = object_CT_PageBorders.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		} catch (Exception e) {
			System.err.println("CT_PageBorders");
			System.err.println(e);
			// The original exception becomes the cause of the unchecked wrapper. The start tag and
			// some attributes may already be in the output when it is thrown.
			throw new RuntimeException("CT_PageBorders", e);
		}

		
	}
}
