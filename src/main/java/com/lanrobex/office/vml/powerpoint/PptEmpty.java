/*
 * Writes an attribute-free element in the PowerPoint VML namespace under the caller's tag, then
 * any children, and closes it in the same namespace.
 */
package com.lanrobex.office.vml.powerpoint;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PptEmpty
	extends
		XmlElement
{

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			// src must be a PptEmpty; a different class fails the cast before startTag, so nothing
			// is written.
			PptEmpty item = (PptEmpty) src;
			dest.startTag("urn:schemas-microsoft-com:office:powerpoint", tag);
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("urn:schemas-microsoft-com:office:powerpoint", tag);
		}
		catch (Exception e)
		{
			// Errors are printed to stderr and rethrown.
			System.err.println("CT_Empty");
			System.err.println(e);
			throw new RuntimeException(e);
		}

	}
}
