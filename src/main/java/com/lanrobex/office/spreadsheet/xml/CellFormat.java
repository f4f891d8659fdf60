/*
 * Writes one format record: four required index attributes, an optional xfId, and flags that
 * appear only as "1" when true. quotePrefix and pivotButton start false. A fresh instance with
 * numFmtId=0, fontId=1, fillId=0 and borderId=0 therefore writes numFmtId="0" fontId="1"
 * fillId="0" borderId="0" and nothing more. Failures are printed and then rethrown as
 * RuntimeException, so the caller's write stops.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class CellFormat extends XmlElement{
	public Long numFmtId;
	public Long fontId;
	public Long fillId;
	public Long borderId;
	public Long xfId;
	public Boolean applyNumberFormat;
	public Boolean applyFont;
	public Boolean applyFill;
	public Boolean applyBorder;
	public Boolean applyAlignment;
	public Boolean applyProtection;
	public Boolean quotePrefix = Converter.BOOLEAN_CONVERTER.parse("false");
	public Boolean pivotButton = Converter.BOOLEAN_CONVERTER.parse("false");
	public List<XmlElement> children = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			CellFormat elem = (CellFormat)element;
			serializer.startTag(null, elementName);
			// numFmtId, fontId, fillId and borderId are written unconditionally. All four must be
			// non-null, or the write stops partway and the failure is printed and rethrown.
			serializer.attribute("", "numFmtId", elem.numFmtId.toString());
			serializer.attribute("", "fontId", elem.fontId.toString());
			serializer.attribute("", "fillId", elem.fillId.toString());
			serializer.attribute("", "borderId", elem.borderId.toString());
			// xfId is the only optional numeric attribute and is skipped while null.
			if(this.xfId!=null)
				serializer.attribute("", "xfId", elem.xfId.toString());
			// Each apply flag is written only when true, so false and null give the same output
			// and an explicit false is never recorded.
			if(this.applyNumberFormat!=null &&elem.applyNumberFormat){
				serializer.attribute("", "applyNumberFormat", "1");
			}
			if(this.applyFont!=null &&elem.applyFont){
				serializer.attribute("", "applyFont", "1");
			}
			if(this.applyFill!=null &&elem.applyFill){
				serializer.attribute("", "applyFill", "1");
			}
			if(this.applyBorder!=null &&elem.applyBorder){
				serializer.attribute("", "applyBorder", "1");
			}
			if(this.applyAlignment!=null &&elem.applyAlignment){
				serializer.attribute("", "applyAlignment", "1");
			}
			if(this.applyProtection!=null &&elem.applyProtection){
				serializer.attribute("", "applyProtection", "1");
			}
			if(elem.quotePrefix!=null &&elem.quotePrefix){
				serializer.attribute("", "quotePrefix", "1");
			}
			if(elem.pivotButton!=null &&elem.pivotButton){
				serializer.attribute("", "pivotButton", "1");
			}
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_Xf");
			System.err.println(e);
			throw new RuntimeException("CT_Xf", e);
		}
	}
}
