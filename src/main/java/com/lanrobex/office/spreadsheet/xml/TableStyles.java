/*
 * Writes a table-styles element. count is optional, while defaultTableStyle and defaultPivotStyle
 * are written unconditionally. Neither of those two has an initial value, so both must be set; on
 * a fresh instance the write throws after the start tag, and the error is printed and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class TableStyles extends XmlElement {
	public Long count;
	public String defaultTableStyle;
	public String defaultPivotStyle;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			TableStyles elem = (TableStyles)element;
			serializer.startTag(null, elementName);
			// count is skipped when null rather than computed from children.
			if (elem.count != null) {
				serializer.attribute("", "count", elem.count.toString());
			}
			serializer.attribute("", "defaultTableStyle", elem.defaultTableStyle.toString());
			serializer.attribute("", "defaultPivotStyle", elem.defaultPivotStyle.toString());
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_TableStyles");
			System.err.println(e);
		}
	}
}
