/*
 * Writes an element with one val attribute holding a string value, which starts as "single",
 * followed by any children; errors are printed and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class UnderlineProperty extends XmlElement {
	public String value = Converter.STRING_CONVERTER.parse("single");
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			UnderlineProperty elem = (UnderlineProperty)element;
			serializer.startTag(null, elementName);
			// val is written even when it holds the default, so a fresh instance yields
			// val="single"; a null value throws and leaves the element unclosed.
			serializer.attribute("", "val", elem.value.toString());
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_UnderlineProperty");
			System.err.println(e);
		}
	}
}
