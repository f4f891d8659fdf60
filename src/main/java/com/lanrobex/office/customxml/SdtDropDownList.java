/*
 * Holds a drop-down list's last selected value and its child elements, and writes them as one
 * WordprocessingML element with a lastValue attribute.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Drop Down List Content Control Properties
 */
public class SdtDropDownList extends com.lanrobex.office.ooxml.XmlElement {

	/** list of all child elements */
	public List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * writeTo reads only children, so an item that is present in listItems alone is not written,
	 * and nothing in this class copies between the two lists.
	 */
	public List<SdtListItem> listItems = new ArrayList<SdtListItem>();

	/**
	 * Last Selected Item
	 */
	public String lastValue;

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer,
			String tag) {
		try {
			SdtDropDownList node = (SdtDropDownList) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// lastValue must be non-null before writing, since toString is called on it.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastValue",
					node.lastValue.toString());
			for (XmlElement child : node.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_SdtDropDownList");
			System.err.println(e);
		}
	}

}
