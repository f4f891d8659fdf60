/*
 * Serializes a width measurement as an element with optional w and type attributes, followed by
 * any children, all in the main WordprocessingML namespace.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TblWidth extends XmlElement {
	/**
	 * w and type are kept as strings and written verbatim, with no parsing or unit check.
	 */
	public String w;
	public String type;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			TblWidth item = (TblWidth)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// A w or type that is null is left out of the output.
			if (item.w != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w", item.w.toString());
			if (item.type != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", item.type.toString());
			{
				Iterator<XmlElement> iter = item.children.iterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					// Each child writes itself under its own tag.
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			System.err.println("CT_TblWidth");
			System.err.println(ex);
		}
	}
}
