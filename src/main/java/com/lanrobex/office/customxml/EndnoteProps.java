/*
 * Collects endnote property children through addChild and writes them back as one WordprocessingML
 * element. Each child goes into the ordered children list, and one typed field per kind points at
 * it, so callers can read position, format, number or restart directly while writeTo replays every
 * child in insertion order.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class EndnoteProps
	extends
		XmlElement
{

	private List<XmlElement> children = new LinkedList<XmlElement>();

	public EdnPos position;

	public NumberFormat format;

	public DecimalNumber value;

	public NumberingRestart restart;

	public EndnoteProps()
	{
		super();
		position = null;
		format = null;
		value = null;
		restart = null;
	}

	public final void addChild(XmlElement child)
	{
		children.add(child);
		// Only the first matching type test applies; a later child of the same type replaces the
		// field while both stay in children, and other types are written but not exposed.
		if (EdnPos.class.isInstance(child))
		{
			position = (EdnPos) child;
		}
		else if (NumberFormat.class.isInstance(child))
		{
			format = (NumberFormat) child;
		}
		else if (DecimalNumber.class.isInstance(child))
		{
			value = (DecimalNumber) child;
		}
		else if (NumberingRestart.class.isInstance(child))
		{
			restart = (NumberingRestart) child;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			EndnoteProps item = (EndnoteProps) src;
			dest.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_EdnProps");
			System.err.println(e);
		}

	}
}
