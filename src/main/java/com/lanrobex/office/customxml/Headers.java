/*
 * Wraps a headers element. writeTo emits the start tag, each element in children in list order,
 * and the end tag, with no attributes.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Headers extends com.lanrobex.office.ooxml.XmlElement {

	/**
	 * Public, so code outside this class can fill it directly, and writeTo writes its entries in
	 * list order.
	 */
	public List<com.lanrobex.office.ooxml.XmlElement> children;
	public List<com.lanrobex.office.customxml.StringValue> references;

	{

		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
		references = new ArrayList<com.lanrobex.office.customxml.StringValue>();
	}
	
	
	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			Headers ctHeaders = (Headers) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);

			// Each child writes itself under its own tag. An exception that propagates out of a
			// child ends the loop and skips the end tag.
			for (com.lanrobex.office.ooxml.XmlElement child : ctHeaders.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// Such exceptions are printed here and not rethrown.
			System.err.println("CT_Headers");
			System.err.println(e);
		}
	}
}
