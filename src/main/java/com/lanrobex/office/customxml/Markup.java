/*
 * Serializes a markup element whose one required attribute is id, followed by any children and the
 * end tag. The tag comes from the caller, so one class serves for several end markers.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Markup extends XmlElement {
	public String id;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer, String tag) {
		try {
			Markup me = (Markup) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// id is written without a null check, so it must be set before writeTo is called.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", me.id.toString());
			for (XmlElement child : me.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			// Failures go to stderr and are rethrown so the caller stops on a half-written element.
			System.err.println("CT_Markup");
			System.err.println(e);
			throw new RuntimeException(e);
		}
	}
}
