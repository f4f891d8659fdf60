/*
 * Writes a container element for cell-style formatting records: an optional count attribute
 * followed by each child in list order. The children list is public, so callers fill it directly.
 * On failure it prints the error and rethrows it wrapped in a RuntimeException, so a broken write
 * stops the caller.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class CellStyleXfs extends XmlElement {
	public Long count;
	public List<XmlElement> children = new LinkedList<XmlElement>();
	public CellStyleXfs() {
	}

	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		CellStyleXfs that=null;
		try 
		{
			that=(CellStyleXfs) ele;
			serializer.startTag(null, tag);
			// count is written only when it is set. Nothing checks count against children.size().
			if (that.count != null) {
				serializer.attribute("", "count", that.count.toString());
			}
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);
		} catch (Exception e) {
			System.err.println("CT_CellStyleXfs");
			System.err.println(e);
			throw new RuntimeException("CT_CellStyleXfs", e);
		}
	}

}
