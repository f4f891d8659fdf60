/*
 * Wraps a grid change that has a numeric id, which is written as an attribute before the children
 * in list order. writeTo reads only children and never gridBase, so the grid base must also be in
 * children to be written.
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TableGridChange extends XmlElement {
	public BigInteger id;
	public TableGridBase gridBase;
	public List<XmlElement> children;
	
	public TableGridChange()
	{
		children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement in_obj, XmlSerializer serializer, String Id)
	{
		try {
			TableGridChange obj = (TableGridChange)in_obj;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
			// BigInteger.toString gives plain decimal, so id 7 becomes "7". id must be non-null;
			// otherwise the catch stops the write here, before the children and the end tag.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", obj.id.toString());
			Iterator<XmlElement> childs = obj.children.iterator();
			while (childs.hasNext()) {
				XmlElement child = childs.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
		} catch (Exception ex)
		{
			System.err.println("CT_TblGridChange");
			System.err.println(ex);
		}
	}
}
