/*
 * Writes a wrap element in the Word VML namespace with optional type, side, anchorx and anchory
 * attributes, each left out when its field is null, followed by children; errors are logged and
 * rethrown.
 */
package com.lanrobex.office.msword;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class WordWrap
	extends
		XmlElement
{

	public String type;

	public String side;

	public String anchorX;

	public String anchorY;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			WordWrap item = (WordWrap) src;
			dest.flush();
			dest.startTag("urn:schemas-microsoft-com:office:word", tag);
			// Attributes are written before the child loop because XmlSerializer accepts them only
			// directly after startTag; the attribute names are lowercase, so anchorX appears as
			// anchorx.
			if (item.type != null)
				dest.attribute("", "type", item.type.toString());
			if (item.side != null)
				dest.attribute("", "side", item.side.toString());
			if (item.anchorX != null)
				dest.attribute("", "anchorx", item.anchorX.toString());
			if (item.anchorY != null)
				dest.attribute("", "anchory", item.anchorY.toString());
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("urn:schemas-microsoft-com:office:word", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_Wrap");
			System.err.println(e);
			throw new RuntimeException(e);
		}

	}
}
