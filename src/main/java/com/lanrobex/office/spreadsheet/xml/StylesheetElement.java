/*
 * Writes the root of a stylesheet. It declares the SpreadsheetML main namespace as a plain xmlns
 * attribute, then writes children in the order addChild received them. Failures are printed and
 * rethrown unchecked, so the caller's write stops.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class StylesheetElement extends XmlElement {
	private List<XmlElement> children = new LinkedList<XmlElement>();
	/**
	 * Nothing is sorted or checked here, so children must be added in the order the output needs.
	 */
	public final void addChild(XmlElement e){
		this.children.add(e);
	}
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			StylesheetElement elem = (StylesheetElement)element;
			serializer.startTag(null, elementName);
			serializer.attribute("", "xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_Stylesheet");
			System.err.println(e);
			throw new RuntimeException("CT_Stylesheet", e);
		}
	}
}
