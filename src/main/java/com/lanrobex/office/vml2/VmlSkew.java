/*
 * Writes a skew element in the Office namespace with up to six attributes, each emitted only when
 * its field is non-null, then its children; exceptions are printed to stderr and swallowed, so the
 * caller cannot tell the element failed.
 */
package com.lanrobex.office.vml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class VmlSkew
	extends
		XmlElement
{

	public String extension;

	public String identifier;

	public String on;

	public String offset;

	public String origin;

	public String matrix;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			VmlSkew item = (VmlSkew) src;
			// Flushing first sends any buffered output before this element begins.
			dest.flush();
			dest.startTag("urn:schemas-microsoft-com:office:office", tag);
			if (item.extension != null)
				dest.attribute("urn:schemas-microsoft-com:vml", "ext", item.extension.toString());
			if (item.identifier != null)
				dest.attribute("", "id", item.identifier.toString());
			if (item.on != null)
				dest.attribute("", "on", item.on.toString());
			if (item.offset != null)
				dest.attribute("", "offset", item.offset.toString());
			if (item.origin != null)
				dest.attribute("", "origin", item.origin.toString());
			if (item.matrix != null)
				dest.attribute("", "matrix", item.matrix.toString());
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("urn:schemas-microsoft-com:office:office", tag);
		}
		catch (Exception e)
		{
			System.err.println("CT_Skew");
			System.err.println(e);
		}

	}
}
