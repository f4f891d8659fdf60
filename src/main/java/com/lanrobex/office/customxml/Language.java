/*
 * Serializes a language element with three optional attributes, val, eastAsia and bidi, followed
 * by any children and the end tag; each attribute is left out when its field is null.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Language extends XmlElement {
	/**
	 * Plain strings passed through as written; the class does not check their format.
	 */
	public String value;
	public String eastAsia;
	public String bidi;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer, String tag) {
		try {
			// The element written is parent, not this. val, eastAsia and bidi are each written only
			// when set.
			Language me = (Language) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			if (me.value != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", me.value.toString());
			if (me.eastAsia != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia", me.eastAsia.toString());
			if (me.bidi != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidi", me.bidi.toString());
			for (XmlElement child : me.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			// Failures, such as a parent of another class, are printed under the schema type name
			// and not rethrown, so the caller continues.
			System.err.println("CT_Language");
			System.err.println(e);
		}
	}
}
