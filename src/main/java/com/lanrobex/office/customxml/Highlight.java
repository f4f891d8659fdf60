/*
 * Serialises a highlight element whose single val attribute, taken from value, is written in the
 * WordprocessingML main namespace, followed by any children and the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class Highlight extends com.lanrobex.office.ooxml.XmlElement {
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
			Highlight ctHighlight = (Highlight) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// value must be non-null. A null value throws after startTag and ends up in the catch
			// below.
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", ctHighlight.value.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctHighlight.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// The exception is printed to standard error and not rethrown.
			System.err.println("CT_Highlight");
			System.err.println(e);
		}
	}
	
}
