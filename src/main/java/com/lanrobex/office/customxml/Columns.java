/*
 * Writes a column-layout element with equalWidth, space, num and sep attributes, then each element
 * of the public children list in order.
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Columns
		extends XmlElement {

	/**
	 * Public so callers can append nested elements directly; writeTo writes them in list order
	 * after the attributes.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();

	public String equalWidth;
	public String space;
	/**
	 * num is a BigInteger written through its decimal toString, so values beyond the int range
	 * come out exactly.
	 */
	public BigInteger num;
	public String sep;
	public List<Column> columnList = new ArrayList<Column>();

	@Override
	public final void writeTo(XmlElement data, XmlSerializer xml, String tag) {
		try {
			Columns obj = (Columns) data;
			xml.startTag( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
			// All four attributes are required; a null field throws here after the start tag is
			// out, and the catch prints and returns without closing it.
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"equalWidth", obj.equalWidth.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"space", obj.space.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"num", obj.num.toString());
			xml.attribute( "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"sep", obj.sep.toString());

			for (XmlElement child : obj.children) {
				child.writeTo(child, xml, child.tag);
			}
			xml.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		} catch (Exception e) {
			System.err.println("CT_Columns");
			System.err.println(e);
		}
	}
}
