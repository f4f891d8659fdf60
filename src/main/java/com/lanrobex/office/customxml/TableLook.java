/*
 * Holds seven string attributes and writes them onto one element in declaration order, followed by
 * any children in list order. No value is checked or converted.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class TableLook extends XmlElement {
	public String firstRow;
	public String lastRow;
	public String firstColumn;
	public String lastColumn;
	public String noHBand;
	public String noVBand;
	/**
	 * Written under the attribute name val alongside the six named flags, not in place of them.
	 */
	public String val;
	private List<XmlElement> children;
	
	public TableLook()
	{
		children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement in_obj, XmlSerializer serializer, String Id)
	{
		try {
			TableLook obj = (TableLook)in_obj;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
			// Values go out verbatim, so whatever string a caller stored, such as "1" or "true",
			// appears as is. All seven fields must be non-null: the first null one throws, the
			// catch prints it, and every later attribute, the children and the end tag are
			// skipped.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstRow", obj.firstRow.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRow", obj.lastRow.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstColumn", obj.firstColumn.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastColumn", obj.lastColumn.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "noHBand", obj.noHBand.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "noVBand", obj.noVBand.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", obj.val.toString());
			Iterator<XmlElement> childs = obj.children.iterator();
			while (childs.hasNext()) {
				XmlElement child = childs.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
		} catch (Exception ex)
		{
			System.err.println("CT_TblLook");
			System.err.println(ex);
		}
	}
}
