/*
 * Writes the change record for table property exceptions: an element with id, author and date
 * attributes and its children in list order.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TblPrExChange extends XmlElement {
	public String id;
	public String author;
	public String date;
	public TblPrExBase tblPrExBase;
	/**
	 * This public list, filled by callers, is what gets written; the tblPrExBase field is not
	 * consulted here.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			TblPrExChange item = (TblPrExChange)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// id, author and date are written with no null checks, so all three must be set. A
			// null throws after the start tag, and the catch prints the error and returns.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", item.id.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", item.author.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", item.date.toString());
			{
				Iterator<XmlElement> iter = item.children.iterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					// Each child serializes itself under its own tag.
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			System.err.println("CT_TblPrExChange");
			System.err.println(ex);
		}
	}
}
