/*
 * Serialises an element that carries one val attribute, taken from value, in the WordprocessingML
 * main namespace, followed by any children and the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class FootnotePosition extends com.lanrobex.office.ooxml.XmlElement {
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
			FootnotePosition ctFtnPost = (FootnotePosition) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// val is written without a check, so value must be non-null. A null value throws
			// NullPointerException after startTag, and the catch reports it.
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", ctFtnPost.value.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctFtnPost.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// Errors are printed to standard error under a fixed label and are not passed to the
			// caller.
			System.err.println("CT_FtnPos");
			System.err.println(e);
		}
	}
	
}
