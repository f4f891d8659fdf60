/*
 * Serializes a page-margins element in the WordprocessingML main namespace. The start tag comes
 * first, then the margin attributes in a fixed order, then the children, then the end tag. writeTo
 * reads everything from the object argument.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Writes each of the seven margins that is set, from top to gutter, as string attributes. Values pass through
 * unchanged, so callers supply them already formatted.
 */
public class PageMargins extends XmlElement{
	public String top;
	public String right;
	public String bottom;
	public String left;
	public String header;
	public String footer;
	public String gutter;

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement object, XmlSerializer serializer,
			String elementName) {
		try {
			// object must be a PageMargins. Any other type fails this cast, and the failure is
			// caught and only printed.
			PageMargins object_CT_PageMar = (PageMargins)object;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
			// A null field is left out; every other field is written as an attribute.
			if (object_CT_PageMar.top != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","top",object_CT_PageMar.top.toString());
			// Output follows the order of these calls, not the order the fields were set. For
			// example, with top "720" and gutter "0" set and the rest null, the element gets
			// top="720" then gutter="0" and nothing else.
			if (object_CT_PageMar.right != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","right", object_CT_PageMar.right.toString());
			if (object_CT_PageMar.bottom != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","bottom", object_CT_PageMar.bottom.toString());
			if (object_CT_PageMar.left != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","left", object_CT_PageMar.left.toString());
			if (object_CT_PageMar.header != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","header", object_CT_PageMar.header.toString());
			if (object_CT_PageMar.footer != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","footer", object_CT_PageMar.footer.toString());
			if (object_CT_PageMar.gutter != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","gutter", object_CT_PageMar.gutter.toString());
			// The child loop runs only after every attribute is written, because XmlSerializer
			// rejects attribute calls once content has started.
			Iterator<XmlElement> iterator = object_CT_PageMar.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		} catch (Exception e) {
			System.err.println("CT_PageMar");
			System.err.println(e);
		}

		
	}
}
