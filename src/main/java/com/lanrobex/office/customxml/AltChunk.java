/*
 * Writes one alternate-content chunk element in the WordprocessingML namespace, with its
 * relationship id attribute, then each child element in list order, and closes it with the
 * matching end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class AltChunk
	extends
		XmlElement
{

	public String identifier;

	public AltChunkProperties relation;

	public List<XmlElement> children;

	public AltChunk()
	{
		super();
		children = new LinkedList<XmlElement>();
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			AltChunk item = (AltChunk) src;
			dest.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// identifier must be non-null; otherwise toString throws after the start tag is
			// already out, and the catch below only logs it.
			dest.attribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", item.identifier
					.toString());
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_AltChunk");
			System.err.println(e);
		}

	}
}
