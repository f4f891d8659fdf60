/*
 * Writes a container for cell style entries: an optional count attribute, then each child from the
 * public children list in insertion order. Errors are printed to the error stream and swallowed,
 * so the caller carries on.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class CellStyles extends XmlElement {
	public Long count;
	public List<XmlElement> children = new LinkedList<XmlElement>();
	public CellStyles() {
		
	}

	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		CellStyles that=null;
		try 
		{
			that=(CellStyles) ele;
			serializer.startTag(null, tag);
			// count is optional and is written only when set. Nothing checks count against
			// children.size().
			if (that.count != null) {
				serializer.attribute("", "count", that.count.toString());
			}
			// Each child writes itself under its own tag.
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);
		} catch (Exception e) {
			System.err.println("CT_CellStyles");
			System.err.println(e);
		}
	}

}
