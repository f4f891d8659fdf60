/*
 * Writes a column container element with no attributes. Each child in the public children list
 * writes itself under its own tag, in list order; an empty list gives an empty element. Exceptions
 * are printed and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Cols extends XmlElement{
	public List<XmlElement> children = new LinkedList<XmlElement>();
	public Cols() {
		
	}
	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		Cols that = null;
		try 
		{
			that = (Cols) ele;
			serializer.startTag(null, tag);
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);
		} catch (Exception e) {
			System.err.println("CT_Cols");
			System.err.println(e);
		}
	}

}
