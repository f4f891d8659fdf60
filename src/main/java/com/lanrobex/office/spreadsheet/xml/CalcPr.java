/*
 * Writes calculation settings as attributes of one element, and each attribute follows its own
 * rule for defaults. Numeric and string values appear whenever they are non-null, so their initial
 * values are written even if never changed: calcMode="auto", refMode="A1", iterateCount="100" and
 * iterateDelta="0.001". Children follow in list order, and errors are printed and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class CalcPr extends XmlElement {

	/**
	 * calcId and concurrentManualCount start null, so they are omitted until assigned.
	 */
	public Long calcId;
	public String calcMode = Converter.STRING_CONVERTER.parse("auto");
	public Boolean fullCalcOnLoad = Converter.BOOLEAN_CONVERTER.parse("false");
	public String refMode = Converter.STRING_CONVERTER.parse("A1");
	public Boolean iterate = Converter.BOOLEAN_CONVERTER.parse("false");
	public Long iterateCount = Converter.LONG_CONVERTER.parse("100");
	public Double iterateDelta = Converter.DOUBLE_CONVERTER.parse("0.001");
	public Boolean fullPrecision = Converter.BOOLEAN_CONVERTER.parse("true");
	public Boolean calcCompleted = Converter.BOOLEAN_CONVERTER.parse("true");
	public Boolean calcOnSave = Converter.BOOLEAN_CONVERTER.parse("true");
	public Boolean concurrentCalc = Converter.BOOLEAN_CONVERTER.parse("true");
	public Long concurrentManualCount;
	public Boolean forceFullCalc;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			CalcPr elem = (CalcPr)element;
			serializer.startTag(null, elementName);
			if(this.calcId!=null)
				serializer.attribute("", "calcId", elem.calcId.toString());
			if(calcMode!=null)
				serializer.attribute("", "calcMode", elem.calcMode.toString());
			// Boolean flags whose default is false are written only as "1" when true. False is
			// omitted in the same way as null.
			if(this.fullCalcOnLoad!=null && this.fullCalcOnLoad){
				serializer.attribute("", "fullCalcOnLoad", "1");
			}
			if(refMode!=null)
				serializer.attribute("", "refMode", elem.refMode.toString());
			if(this.iterate!=null && this.iterate){
				serializer.attribute("", "iterate", "1");
			}
			if(this.iterateCount!=null)
				serializer.attribute("", "iterateCount", elem.iterateCount.toString());
			// Double.toString gives "0.001" for the default, but smaller values switch to exponent
			// form; for example, 0.0001 is written as "1.0E-4".
			if(this.iterateDelta!=null)
				serializer.attribute("", "iterateDelta", elem.iterateDelta.toString());
			// fullPrecision, calcCompleted, calcOnSave and concurrentCalc start true, so they are
			// written on every call unless set to null: "1" when true and "0" when false.
			if(this.fullPrecision!=null){
				serializer.attribute("", "fullPrecision", this.fullPrecision ? "1" : "0");
			}
			if(this.calcCompleted!=null){
				serializer.attribute("", "calcCompleted", this.calcCompleted ? "1" : "0");
			}
			if(this.calcOnSave!=null){
				serializer.attribute("", "calcOnSave", this.calcOnSave ? "1" : "0");
			}
			if(this.concurrentCalc!=null){
				serializer.attribute("", "concurrentCalc", this.concurrentCalc ? "1" : "0");
			}
			if(this.concurrentManualCount!=null)
				serializer.attribute("", "concurrentManualCount", elem.concurrentManualCount.toString());
			if(this.forceFullCalc!=null && this.forceFullCalc){
				serializer.attribute("", "forceFullCalc", "1");
			}
			
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_CalcPr");
			System.err.println(e);
		}
	}
}
