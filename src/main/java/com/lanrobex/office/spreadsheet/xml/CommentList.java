/*
 * Writes a comment list wrapper element with no attributes. Each child in the public children list
 * writes itself under its own tag, in insertion order, between the start and end tags. Errors are
 * printed to the error stream and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class CommentList extends XmlElement {
	public List<XmlElement> children = new LinkedList<XmlElement>();
	public CommentList() {
		
	}
	
	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		CommentList that = null;
		try {
			that = (CommentList) ele;
			serializer.startTag("", tag);
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("", tag);
		} catch (Exception e) {
			System.err.println("CT_CommentList");
			System.err.println(e);
		}
	}

}
