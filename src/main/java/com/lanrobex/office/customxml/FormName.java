/*
 * Writes a form-field name element carrying its value as the val attribute, then its children and
 * end tag, logging rather than rethrowing any exception.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class FormName
	extends
		XmlElement
{

	public String value;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			FormName item = (FormName) src;
			dest.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// value must be non-null; otherwise the exception is caught only after the start tag
			// has been emitted.
			dest.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", item.value.toString());
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_FFName");
			System.err.println(e);
		}

	}
}
