/*
 * Writes an element with a single required val attribute, copied from value, in the
 * WordprocessingML main namespace, then any children and the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class HalfPointMeasure extends com.lanrobex.office.ooxml.XmlElement {
	/**
	 * Kept as a String and written verbatim, so no numeric check or unit conversion happens here.
	 */
	public String value;

	private List<com.lanrobex.office.ooxml.XmlElement> children;

	{
		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
	}

	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			HalfPointMeasure ctHpsMeasure = (HalfPointMeasure) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// There is no null check, so a null value throws after startTag, and the catch below
			// prints it.
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", ctHpsMeasure.value.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctHpsMeasure.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_HpsMeasure");
			System.err.println(e);
		}
	}
	
}
