/*
 * Represents one grid column and writes its width as a single attribute, followed by any children
 * in list order.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TableGridColumn extends XmlElement {
	public String width;
	private List<XmlElement> children;
	
	public TableGridColumn()
	{
		children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement in_obj, XmlSerializer serializer, String Id)
	{
		try {
			TableGridColumn obj = (TableGridColumn)in_obj;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
			// The width field is written under the attribute name w exactly as stored, with no
			// unit conversion. A null width throws here and the catch prints it, so the children
			// and the end tag are skipped.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w", obj.width.toString());
			Iterator<XmlElement> childs = obj.children.iterator();
			while (childs.hasNext()) {
				XmlElement child = childs.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
		} catch (Exception ex)
		{
			System.err.println("CT_TblGridCol");
			System.err.println(ex);
		}
	}
}
