/*
 * Writes a border element in the Word VML namespace, adding type, width and shadow as unprefixed
 * attributes only when set, then its children; any failure is logged and rethrown as a
 * RuntimeException.
 */
package com.lanrobex.office.msword;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class WordBorder
	extends
		XmlElement
{

	public String type;

	public BigInteger width;

	public String shadow;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			WordBorder item = (WordBorder) src;
			dest.flush();
			dest.startTag("urn:schemas-microsoft-com:office:word", tag);
			if (item.type != null)
				dest.attribute("", "type", item.type.toString());
			// width prints as plain decimal digits, for example a BigInteger of 12 gives
			// width="12"; a null field simply omits its attribute.
			if (item.width != null)
				dest.attribute("", "width", item.width.toString());
			if (item.shadow != null)
				dest.attribute("", "shadow", item.shadow.toString());
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("urn:schemas-microsoft-com:office:word", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_Border");
			System.err.println(e);
			throw new RuntimeException(e);
		}

	}
}
