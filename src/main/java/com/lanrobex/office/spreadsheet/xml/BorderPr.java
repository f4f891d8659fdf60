/*
 * Writes one element with an optional style attribute followed by its children in list order;
 * exceptions are printed and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class BorderPr extends XmlElement {
	public String style = Converter.STRING_CONVERTER.parse("none");
	public List<XmlElement> children = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			BorderPr elem = (BorderPr)element;
			serializer.startTag(null, elementName);
			// The default "none" is never written, so a fresh instance produces a bare element;
			// null is omitted as well.
			if(style!= null && !style.equals("none"))
				serializer.attribute("", "style", elem.style.toString());
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_BorderPr");
			System.err.println(e);
		}
	}
}
