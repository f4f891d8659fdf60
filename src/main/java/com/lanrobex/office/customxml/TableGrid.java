/*
 * Collects a table's grid. addChild appends each child to the ordered list that writeTo
 * serializes, and also files TableGridColumn children into gridColumns and a TableGridChange into
 * change. Output order follows the order of addChild calls.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TableGrid extends XmlElement {
	public TableGridChange change;
	private List<XmlElement> children;
	public List<TableGridColumn> gridColumns;
	
	public TableGrid()
	{
		children = new LinkedList<XmlElement>();
		gridColumns = new ArrayList<TableGridColumn>();
	}
	
	public final void addChild(XmlElement inChild)
	{
		children.add(inChild);
		// A later TableGridChange replaces change, though every one stays in children and is
		// written. Children of other types are kept only in children.
		if (TableGridColumn.class.isInstance(inChild))
			gridColumns.add((TableGridColumn)inChild);
		else if (TableGridChange.class.isInstance(inChild))
			change = (TableGridChange)inChild;
	}

	@Override
	public final void writeTo(XmlElement in_obj, XmlSerializer serializer, String Id)
	{
		try {
			TableGrid obj = (TableGrid)in_obj;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
			Iterator<XmlElement> childs = obj.children.iterator();
			while (childs.hasNext()) {
				XmlElement child = childs.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
		} catch (Exception ex)
		{
			System.err.println("CT_TblGrid");
			System.err.println(ex);
		}
	}
}
