/*
 * Writes the worksheet root. It declares the SpreadsheetML main namespace as default and the
 * relationships namespace under prefix r, then writes children in the order addChild received
 * them. Exceptions that reach this method are printed and swallowed, so the caller is not
 * notified.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Worksheet extends XmlElement {
	private List<XmlElement> children = new LinkedList<XmlElement>();

	public final void addChild(XmlElement e) {
		this.children.add(e);
	}
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			Worksheet elem = (Worksheet)element;
			serializer.startTag(null, elementName);
			serializer.attribute("", "xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
			// The r prefix declared here is what lets r:id attributes, such as TablePart's,
			// resolve inside this sheet.
			serializer.attribute("", "xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_Worksheet");
			System.err.println(e);
		}
	}
}
