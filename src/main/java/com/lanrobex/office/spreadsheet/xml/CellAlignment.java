/*
 * Writes an alignment element with optional horizontal and vertical values and a wrapText flag,
 * followed by any children; errors are printed and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class CellAlignment extends XmlElement{
	public String horizontal;
	public String vertical;
	public Boolean wrapText;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			CellAlignment elem = (CellAlignment)element;
			// The end tag below uses the same empty namespace as this start tag, so the two match.
			serializer.startTag("", elementName);
			if(this.horizontal!=null)
				serializer.attribute("", "horizontal", elem.horizontal.toString());
			if(this.vertical!=null)
				serializer.attribute("", "vertical", elem.vertical.toString());
			// wrapText is written only as "1"; false and null both omit it.
			if(this.wrapText!=null && elem.wrapText){
				serializer.attribute("", "wrapText", "1");
			}
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag("", elementName);
		} catch (Exception e) {
			System.err.println("CT_CellAlignment");
			System.err.println(e);
		}
	}
}
