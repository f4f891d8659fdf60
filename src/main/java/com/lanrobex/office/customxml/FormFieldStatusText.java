/*
 * Writes a form-field status-text element with XmlPull: optional type and val attributes in the
 * WordprocessingML main namespace, then children, then the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class FormFieldStatusText extends com.lanrobex.office.ooxml.XmlElement {
	public String type;
	/**
	 * Written under the attribute name val.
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
			// The cast is to xe's class, so a mismatched argument throws ClassCastException before
			// any output.
			FormFieldStatusText ctFFStatusText = (FormFieldStatusText) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// Attributes must come straight after startTag and before any child, as XmlSerializer
			// requires. A null type or value is left out.
			if (ctFFStatusText.type != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"type", ctFFStatusText.type.toString());
			if (ctFFStatusText.value != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"val", ctFFStatusText.value.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctFFStatusText.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// Serializer exceptions such as IOException or IllegalStateException are printed here
			// and swallowed, not rethrown.
			System.err.println("CT_FFStatusText");
			System.err.println(e);
		}
	}
	
}
