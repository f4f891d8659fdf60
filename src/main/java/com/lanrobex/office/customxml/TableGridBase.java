/*
 * Holds grid columns and writes its children in list order under element Id. Both lists are public
 * and filled directly by callers. writeTo reads only children, so a column added only to
 * gridColumns is not written.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TableGridBase extends XmlElement {
	/**
	 * The list serialized by writeTo, in insertion order.
	 */
	public List<XmlElement> children;
	public List<TableGridColumn> gridColumns;
	
	public TableGridBase()
	{
		children = new LinkedList<XmlElement>();
		gridColumns = new ArrayList<TableGridColumn>();
	}

	@Override
	public final void writeTo(XmlElement in_obj, XmlSerializer serializer, String Id)
	{
		try {
			TableGridBase obj = (TableGridBase)in_obj;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
			Iterator<XmlElement> childs = obj.children.iterator();
			while (childs.hasNext()) {
				XmlElement child = childs.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
		} catch (Exception ex)
		{
			System.err.println("CT_TblGridBase");
			System.err.println(ex);
		}
	}
}
