/*
 * Writes a fit-text element into an XmlPull serializer: an opening tag in the WordprocessingML
 * main namespace, a required val taken from value, an optional id, then any children, then the
 * closing tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class FitText extends com.lanrobex.office.ooxml.XmlElement {
	public String value;
	public String id;

	private List<com.lanrobex.office.ooxml.XmlElement> children;

	{
		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
	}

	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			// Fields are read from xe, not from this. The child loop below calls writeTo(child,
			// ...) the same way.
			FitText ctFitText = (FitText) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// val must be non-null; id is optional. Both are written before children, since
			// XmlSerializer accepts attributes only right after startTag.
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", ctFitText.value.toString());
			if (ctFitText.id != null)
				xs.attribute(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"id", ctFitText.id.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctFitText.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// Errors are caught and printed with a type label rather than rethrown. A null value
			// fails only after startTag has run, so the tag is left open.
			System.err.println("CT_FitText");
			System.err.println(e);
		}
	}
	
}
