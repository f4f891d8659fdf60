/*
 * Holds a table's border settings and writes them as one element whose children are serialized in
 * list order. writeTo reads only the public children list, not the named Border fields, so a
 * border appears in output only if it is also in children.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TableBorders extends XmlElement {
	public Border top;
	public Border left;
	public Border bottom;
	public Border right;
	public Border insideH;
	public Border insideV;
	public Border start;
	public Border end;
	public List<XmlElement> children;
	
	public TableBorders()
	{
		children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement in_obj, XmlSerializer serializer, String Id)
	{
		try {
			TableBorders obj = (TableBorders)in_obj;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
			Iterator<XmlElement> childs = obj.children.iterator();
			while (childs.hasNext()) {
				XmlElement child = childs.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
		} catch (Exception ex)
		{
			System.err.println("CT_TblBorders");
			System.err.println(ex);
		}
	}
}
