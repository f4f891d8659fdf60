/*
 * Serializes page size as one element in the WordprocessingML main namespace. Width and height are
 * always written, while orientation and a numeric code are written only when set, followed by any
 * children. writeTo takes its data from the object argument.
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PageSize extends XmlElement{
	public String width;
	public String height;
	/**
	 * orientation is written under the attribute name orient.
	 */
	public String orientation;
	/**
	 * code is a BigInteger and is written in decimal. For example, a code of 9 produces code="9".
	 */
	public BigInteger code;
	
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement object, XmlSerializer serializer,
			String elementName) {
		try {
			PageSize object_CT_PageSz = (PageSize)object;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
			// Width and height must be non-null, because toString is called on each; orientation and code are written only when set.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","w",object_CT_PageSz.width.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","h", object_CT_PageSz.height.toString());
			if (object_CT_PageSz.orientation != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","orient", object_CT_PageSz.orientation.toString());
			if (object_CT_PageSz.code != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","code", object_CT_PageSz.code.toString());
			// The child loop comes after all attributes, as XmlSerializer requires.
			Iterator<XmlElement> iterator = object_CT_PageSz.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		} catch (Exception e) {
			// A null width or height ends up here after the start tag is written. The exception is
			// only printed, so this call writes no end tag.
			System.err.println("CT_PageSz");
			System.err.println(e);
		}

		
	}
}
