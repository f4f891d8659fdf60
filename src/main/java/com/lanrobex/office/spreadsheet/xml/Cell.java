/*
 * Writes one cell element with its reference and index attributes, then its children in the order
 * addChild received them. s, t, cm and vm start as 0, "n", 0 and 0, and non-null values are always
 * written. A fresh cell with reference "B2" therefore writes r="B2" s="0" t="n" cm="0" vm="0".
 * Errors are printed as a stack trace and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Cell extends XmlElement {
	public String reference;
	public Long styleIndex = Converter.LONG_CONVERTER.parse("0");
	public String type = Converter.STRING_CONVERTER.parse("n");
	public Long cellMetadataIndex = Converter.LONG_CONVERTER.parse("0");
	public Long valueMetadataIndex = Converter.LONG_CONVERTER.parse("0");
	public Boolean showPhonetic = Converter.BOOLEAN_CONVERTER.parse("false");
	private List<XmlElement> children = new LinkedList<XmlElement>();

	public final void addChild(XmlElement e) {
		this.children.add(e);
	}
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			Cell elem = (Cell)element;
			serializer.startTag(null, elementName);
			if(this.reference!=null)
				serializer.attribute("", "r", elem.reference.toString());
			if(this.styleIndex!=null)
				serializer.attribute("", "s", elem.styleIndex.toString());
			if(this.type!=null)
				serializer.attribute("", "t", elem.type.toString());
			if(this.cellMetadataIndex!=null)
				serializer.attribute("", "cm", elem.cellMetadataIndex.toString());
			if(this.valueMetadataIndex!=null)
				serializer.attribute("", "vm", elem.valueMetadataIndex.toString());
			// showPhonetic is emitted only as ph="1"; false and null both leave it out.
			if(this.showPhonetic!=null && this.showPhonetic)
				serializer.attribute("", "ph", "1");
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
