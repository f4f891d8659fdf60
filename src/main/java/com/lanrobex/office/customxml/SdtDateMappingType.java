/*
 * Holds one storage-format string and writes it as the val attribute of a WordprocessingML element
 * whose name the caller supplies.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Content Control Date Storage Format
 */
public class SdtDateMappingType extends com.lanrobex.office.ooxml.XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * Date Storage Format
	 */
	public String value;

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer,
			String tag) {
		try {
			SdtDateMappingType node = (SdtDateMappingType) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// value must be non-null, since toString is called on it; the resulting exception is
			// printed by the catch and not passed on.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val",
					node.value.toString());
			for (XmlElement child : node.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_SdtDateMappingType");
			System.err.println(e);
		}
	}

}
