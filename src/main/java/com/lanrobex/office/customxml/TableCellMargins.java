/*
 * Holds a table's cell margin widths and writes them as one element whose children are serialized
 * in list order. writeTo reads only the public children list, not the named TblWidth fields, so a
 * margin reaches the output only when it is also added to children.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TableCellMargins extends XmlElement {
	public TblWidth top;
	public TblWidth left;
	public TblWidth bottom;
	public TblWidth right;
	public TblWidth start;
	public TblWidth end;
	public List<XmlElement> children;
	
	public TableCellMargins()
	{
		children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement in_obj, XmlSerializer serializer, String Id)
	{
		try {
			TableCellMargins obj = (TableCellMargins)in_obj;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
			Iterator<XmlElement> childs = obj.children.iterator();
			while (childs.hasNext()) {
				XmlElement child = childs.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
		} catch (Exception ex)
		{
			System.err.println("CT_TblCellMar");
			System.err.println(ex);
		}
	}
}
