/*
 * Writes a height element with required val and hRule attributes in the WordprocessingML main
 * namespace, then any children and the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class Height extends com.lanrobex.office.ooxml.XmlElement {
	public String value;
	public String hRule;

	private List<com.lanrobex.office.ooxml.XmlElement> children;

	{
		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
	}

	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			Height ctHeight = (Height) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// Both attributes are written without null checks, so value and hRule must both be
			// set. If value is null, the hRule attribute is never reached.
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", ctHeight.value.toString());
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"hRule", ctHeight.hRule.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctHeight.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// Errors are printed with a type label and swallowed, so the caller sees a normal
			// return.
			System.err.println("CT_Height");
			System.err.println(e);
		}
	}
	
}
