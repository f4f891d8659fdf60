/*
 * Holds cell border settings. writeTo emits the children list in order inside one element, and the
 * named Border fields are not consulted, so a border appears in the output only if it sits in
 * children.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TcBorders extends XmlElement {
	public Border top;
	public Border start;
	public Border bottom;
	public Border end;
	public Border insideH;
	public Border insideV;
	public Border tl2br;
	public Border tr2bl;
	public Border left;
	public Border right;
	/**
	 * Public and filled directly by callers; the order of entries is the order written.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			TcBorders item = (TcBorders)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			{
				Iterator<XmlElement> iter = item.children.iterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					// Each border child writes itself under its own tag.
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			// Errors are printed with the class tag and swallowed.
			System.err.println("CT_TcBorders");
			System.err.println(ex);
		}
	}
}
