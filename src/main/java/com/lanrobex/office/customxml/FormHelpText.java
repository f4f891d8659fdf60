/*
 * Writes a help-text element with type and val attributes in the WordprocessingML namespace, then
 * its children; errors are logged to stderr and not rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class FormHelpText
	extends
		XmlElement
{

	public String type;

	public String value;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			FormHelpText item = (FormHelpText) src;
			dest.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// Both attributes must come before any child is written, as XmlSerializer accepts
			// attributes only right after startTag; a null type or value throws here and leaves
			// the element unclosed.
			dest.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", item.type.toString());
			dest.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", item.value.toString());
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_FFHelpText");
			System.err.println(e);
		}

	}
}
