/*
 * Writes a table-properties change record: one element carrying id, author and date attributes,
 * followed by its children in list order.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TblPrChange extends XmlElement {
	public String id;
	public String author;
	public String date;
	public TblPrBase tblPrBase;
	/**
	 * children is public and filled by callers directly, and it alone drives what writeTo emits;
	 * the tblPrBase field is not read when writing.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			TblPrChange item = (TblPrChange)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// None of the three attributes is checked for null, so id, author and date must all be
			// set. A null throws here after the start tag is written, and the catch prints the
			// error and returns.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", item.id.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", item.author.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", item.date.toString());
			{
				Iterator<XmlElement> iter = item.children.iterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			System.err.println("CT_TblPrChange");
			System.err.println(ex);
		}
	}
}
