/*
 * Writes a cell-properties change record: an element with id, author and an optional date
 * attribute, followed by its children in list order.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TcPrChange extends XmlElement {
	public String id;
	public String author;
	public String date;
	/**
	 * tcPr is not read by writeTo; the earlier properties appear in the output only if they are
	 * placed in children.
	 */
	public TcPrInner tcPr;
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			TcPrChange item = (TcPrChange)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// id and author must both be set; date is optional. A null throws after the start tag is out, and
			// the catch only prints it.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", item.id.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", item.author.toString());
			if (item.date != null) {
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", item.date.toString());
			}
			{
				// Each child of this public list writes itself under its own tag.
				Iterator<XmlElement> iter = item.children.iterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			// Errors are printed with the class tag and swallowed.
			System.err.println("CT_TcPrChange");
			System.err.println(ex);
		}
	}
}
