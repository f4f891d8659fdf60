/*
 * Writes a horizontal-merge element with one val attribute, copied from value, in the
 * WordprocessingML main namespace, then any children and the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class HorizontalMerge extends com.lanrobex.office.ooxml.XmlElement {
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
			HorizontalMerge ctHMerge = (HorizontalMerge) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// val is written without a null check, so a null value throws here, after the start
			// tag is already out.
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", ctHMerge.value.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctHMerge.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// Failures are printed under a fixed label and not passed to the caller.
			System.err.println("CT_HMerge");
			System.err.println(e);
		}
	}
	
}
