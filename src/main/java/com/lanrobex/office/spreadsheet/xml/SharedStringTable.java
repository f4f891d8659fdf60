/*
 * Writes the root of a shared-string table. The start tag declares the SpreadsheetML main
 * namespace as default, then the optional totals follow, then each item in list order. Exceptions
 * are printed and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class SharedStringTable extends XmlElement {
	public Long count;
	public Long uniqueCount;
	/**
	 * Items are serialized in list order, and neither count nor uniqueCount is computed from this
	 * list.
	 */
	public List<XmlElement> items = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			SharedStringTable elem = (SharedStringTable)element;
			serializer.startTag(null, elementName);
			// The namespace goes out as a plain attribute named xmlns, not through the
			// serializer's prefix handling.
			serializer.attribute("", "xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
			// count and uniqueCount are optional and are written only when set.
			if (elem.count != null)
				serializer.attribute("", "count", elem.count.toString());
			if (elem.uniqueCount != null)
				serializer.attribute("", "uniqueCount", elem.uniqueCount.toString());
			for(XmlElement e:elem.items){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_Sst");
			System.err.println(e);
		}
	}
}
