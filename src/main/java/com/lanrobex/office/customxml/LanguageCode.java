/*
 * Serializes an element with one required val attribute from value, then any children and the end
 * tag, rethrowing any failure unchecked.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class LanguageCode extends XmlElement {
	public String value;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer, String tag) {
		try {
			LanguageCode me = (LanguageCode) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// Written without a null check, so value must be set before writeTo; a null aborts the
			// element after its start tag.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", me.value.toString());
			for (XmlElement child : me.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			// Failures go to stderr under the schema type name and are rethrown unchecked.
			System.err.println("CT_Lang");
			System.err.println(e);
			throw new RuntimeException(e);
		}
	}
}
