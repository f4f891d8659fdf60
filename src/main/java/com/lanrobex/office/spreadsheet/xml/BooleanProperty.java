/*
 * Writes one element whose optional val attribute encodes a Boolean as "1" or "0", followed by any
 * children. Exceptions are printed to stderr and swallowed, so the caller is not told that the
 * write failed.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class BooleanProperty extends XmlElement {
	/**
	 * Starts as true through the shared Boolean converter, so an untouched instance writes
	 * val="1".
	 */
	public Boolean value = Converter.BOOLEAN_CONVERTER.parse("true");
	private List<XmlElement> children = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			BooleanProperty elem = (BooleanProperty)element;
			serializer.startTag(null, elementName);
			// A true value produces val="1" and false produces val="0". Null writes the bare element with
			// no val attribute.
			if(this.value!=null){
				serializer.attribute("", "val", this.value ? "1" : "0");
			}
			
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_BooleanProperty");
			System.err.println(e);
		}
	}
}
