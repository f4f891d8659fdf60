/*
 * Writes a container for differential formatting records: a count attribute followed by each child
 * added through addChild, in insertion order. Exceptions are printed and not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Dxfs extends XmlElement
{
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public Long count;
	public Dxfs() {
	}
	public void addChild(XmlElement child) {
		children.add(child);
	}
	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		Dxfs that=null;
		try 
		{
			that=(Dxfs) ele;
			serializer.startTag(null, tag);
			// count has no null check, so it must be set before writeTo; it is written as given,
			// not derived from the children.
			serializer.attribute("", "count", that.count.toString());
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);
		} catch (Exception e) {
			System.err.println("CT_Dxfs");
			System.err.println(e);
		}
	}

}
