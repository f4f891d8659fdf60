/*
 * Writes the workbook root. The start tag declares the SpreadsheetML main namespace as default and
 * the relationships namespace under prefix r, then an optional conformance attribute. Children
 * follow in the order addChild received them, and any r-prefixed attributes in them rely on that
 * declaration.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Workbook extends XmlElement {
	public String conformance;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * The order of these calls is the output order; nothing is sorted or validated here.
	 */
	public final void addChild(XmlElement e) {
		this.children.add(e);
	}
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			Workbook workbook = (Workbook) element;
			serializer.startTag(null, elementName);
			serializer.attribute("", "xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
			serializer.attribute("", "xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			
			if(this.conformance!=null)
				serializer.attribute("", "conformance", workbook.conformance.toString());
			for(XmlElement e:workbook.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			// Failures are printed as a stack trace and rethrown unchecked, so the caller
			// sees the exception.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
