/*
 * Writes the root comments element. It declares the SpreadsheetML main namespace as the default
 * namespace, then writes each child added through addChild in insertion order. A failure is
 * printed and rethrown wrapped in a RuntimeException.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Comments extends XmlElement {
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public final void addChild(XmlElement ele) {
		this.children.add(ele);
	}
	public Comments() {
		
	}
	
	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag)
	{
		Comments that = null;
		try 
		{
			that = (Comments) ele;
			serializer.startTag("", tag);
			// The xmlns declaration is set as a plain attribute, so it must come right after
			// startTag and before any child output.
			serializer.attribute("", "xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("", tag);
		} catch (Exception e) {
			System.err.println("CT_Comments");
			System.err.println(e);
			throw new RuntimeException("CT_Comments", e);
		}
	}
}
