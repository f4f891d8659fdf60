/*
 * Writes an element with no attributes in the WordprocessingML namespace under the tag the caller
 * passes, followed by its children.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class WordEmpty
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
			// src must be a WordEmpty; any other type throws here and is only printed to stderr.
			WordEmpty item = (WordEmpty) src;
			dest.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_Empty");
			System.err.println(e);
		}

	}
}
