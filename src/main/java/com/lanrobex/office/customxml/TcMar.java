/*
 * Holds cell margins. writeTo emits the public children list in order inside one element, and the
 * named TblWidth fields play no part in the output.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TcMar extends XmlElement {
	public TblWidth top;
	public TblWidth start;
	public TblWidth bottom;
	public TblWidth end;
	public TblWidth left;
	public TblWidth right;
	/**
	 * Callers fill this list directly; only its contents, in their order, are written.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			TcMar item = (TcMar)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			{
				Iterator<XmlElement> iter = item.children.iterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					// Each margin child writes itself under its own tag.
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			// Errors are printed and not rethrown.
			System.err.println("CT_TcMar");
			System.err.println(ex);
		}
	}
}
