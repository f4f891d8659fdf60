/*
 * Carries one drop-down entry's displayed text and value and writes them as two namespaced
 * attributes on an element named by the caller.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Drop Down List Item
 */
public class SdtListItem extends com.lanrobex.office.ooxml.XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * Displayed Text
	 */
	public String displayText;

	/**
	 * SdtListItem Value
	 */
	public String value;

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer,
			String tag) {
		try {
			SdtListItem node = (SdtListItem) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// Both displayText and value must be non-null, since each is passed through toString.
			// A null stops the write with an exception that the catch prints but does not rethrow.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "displayText",
					node.displayText.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "value",
					node.value.toString());
			for (XmlElement child : node.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_SdtListItem");
			System.err.println(e);
		}
	}

}
