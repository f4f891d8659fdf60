/*
 * Writes a WordprocessingML element with a val attribute followed by twelve row, column, band and
 * corner attributes, then any nested elements. Each field is a string emitted verbatim under the
 * attribute name beside it, so the caller supplies values in whatever form the format accepts.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Cnf
		extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * value is written under the name val, while every other field keeps its own name as the
	 * attribute name.
	 */
	public String value;
	public String firstRow;
	public String lastRow;
	public String firstColumn;
	public String lastColumn;
	public String oddVBand;
	public String evenVBand;
	public String oddHBand;
	public String evenHBand;
	public String firstRowFirstColumn;
	public String firstRowLastColumn;
	public String lastRowFirstColumn;
	public String lastRowLastColumn;

	@Override
	public final void writeTo(XmlElement data, XmlSerializer xml, String tag) {
		try {
			// The object serialized is data rather than this, so a caller may pass any Cnf
			// instance; a different type throws ClassCastException here, before any output, and
			// lands in the catch.
			Cnf obj = (Cnf) data;
			xml.startTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
			// All thirteen attributes are required and written in this fixed order. If, for
			// example, oddVBand is null, the start tag and the first five attributes are already
			// out when toString throws, and the remaining eight, oddVBand included, are never
			// written.
			xml.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", obj.value.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"firstRow", obj.firstRow.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"lastRow", obj.lastRow.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"firstColumn", obj.firstColumn.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"lastColumn", obj.lastColumn.toString());
			xml.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"oddVBand", obj.oddVBand.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"evenVBand", obj.evenVBand.toString());
			xml.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"oddHBand", obj.oddHBand.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"evenHBand", obj.evenHBand.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"firstRowFirstColumn", obj.firstRowFirstColumn.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"firstRowLastColumn", obj.firstRowLastColumn.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"lastRowFirstColumn", obj.lastRowFirstColumn.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"lastRowLastColumn", obj.lastRowLastColumn.toString());

			for (XmlElement child : obj.children) {
				child.writeTo(child, xml, child.tag);
			}
			xml.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		} catch (Exception e) {
			// The error is printed and dropped, so the caller cannot tell the element was cut
			// short.
			System.err.println("CT_Cnf");
			System.err.println(e);
		}
	}
}
