/*
 * Writes an anchor-lock element in the Word VML namespace with no attributes, then its children;
 * unlike the customxml writers, a failure does not stop at the log.
 */
package com.lanrobex.office.msword;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class WordAnchorLock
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
			WordAnchorLock item = (WordAnchorLock) src;
			// Flushing first pushes anything the serializer has buffered to its output before this
			// element starts.
			dest.flush();
			dest.startTag("urn:schemas-microsoft-com:office:word", tag);
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("urn:schemas-microsoft-com:office:word", tag);
		}
		catch (Exception e)
		{
			// Failures are logged to stderr and rethrown to the caller.
			System.err.println("CT_AnchorLock");
			System.err.println(e);
			throw new RuntimeException(e);
		}

	}
}
