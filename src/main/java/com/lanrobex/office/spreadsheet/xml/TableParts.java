/*
 * Writes a container with a count attribute followed by each item in list order. count is written
 * as given, not derived from items. A null count throws after the start tag, so the error is
 * printed, swallowed and the element is left unclosed.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class TableParts extends XmlElement {
	public Long count;
	public List<XmlElement> items = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			TableParts elem = (TableParts)element;
			serializer.startTag(null, elementName);
			serializer.attribute("", "count", elem.count.toString());
			for(XmlElement e:elem.items){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_TableParts");
			System.err.println(e);
		}
	}
}
