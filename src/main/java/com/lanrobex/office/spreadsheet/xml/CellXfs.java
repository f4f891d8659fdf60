/*
 * Writes a container for cell formatting records: an optional count attribute, then each child in
 * list order, each under its own tag. A failure is printed and rethrown wrapped in a
 * RuntimeException.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class CellXfs extends XmlElement {
	public Long count;
	public List<XmlElement> children = new LinkedList<XmlElement>();
	public CellXfs() {
	}

	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		CellXfs that=null;
		try 
		{
			that=(CellXfs) ele;
			serializer.startTag(null, tag);
			// count is omitted when null. It is written
			// as given, not derived from children.
			if (that.count != null) {
				serializer.attribute("", "count", that.count.toString());
			}
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);
		} catch (Exception e) {
			System.err.println("CT_CellXfs");
			System.err.println(e);
			// Rethrowing passes the failure up to the caller rather than letting writing continue
			// after it.
			throw new RuntimeException("CT_CellXfs", e);
		}
	}

}
