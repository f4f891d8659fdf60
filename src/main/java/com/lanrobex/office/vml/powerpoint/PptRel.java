/*
 * Serializes a PowerPoint-namespace element with an optional id attribute, writes each child
 * nested inside it, then closes it.
 */
package com.lanrobex.office.vml.powerpoint;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PptRel
	extends
		XmlElement
{

	public String identifier;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			// A src that is not a PptRel throws ClassCastException here, which the catch below
			// wraps.
			PptRel item = (PptRel) src;
			// Flushes buffered output before the element starts.
			dest.flush();
			dest.startTag("urn:schemas-microsoft-com:office:powerpoint", tag);
			// id is unqualified and is omitted when identifier is null.
			if (item.identifier != null)
				dest.attribute("", "id", item.identifier.toString());
			for (XmlElement child : item.children)
			{
				// Each child writes itself with its own tag into the same serializer, so it nests
				// inside this element.
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("urn:schemas-microsoft-com:office:powerpoint", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_Rel");
			System.err.println(e);
			// Checked serializer errors leave as unchecked exceptions tagged CT_Rel.
			throw new RuntimeException("CT_Rel", e);
		}

	}
}
