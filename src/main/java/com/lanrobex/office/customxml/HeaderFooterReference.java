/*
 * Serialises a header or footer reference element: a relationship id attribute and a type
 * attribute, then any children and the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class HeaderFooterReference extends com.lanrobex.office.ooxml.XmlElement {
	public String id;
	public String type;

	private List<com.lanrobex.office.ooxml.XmlElement> children;

	{
		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
	}

	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			HeaderFooterReference ctHdrFtrRef = (HeaderFooterReference) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// id uses the officeDocument relationships namespace, unlike the type attribute and
			// the element itself, so it lands in a different namespace from type.
			xs.attribute(
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships",
					"id", ctHdrFtrRef.id.toString());
			// type also has no null check, so both id and type must be set. A null id stops the
			// method before type is written.
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"type", ctHdrFtrRef.type.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctHdrFtrRef.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// Failures are printed with a type label and not rethrown.
			System.err.println("CT_HdrFtrRef");
			System.err.println(e);
		}
	}
	
}
