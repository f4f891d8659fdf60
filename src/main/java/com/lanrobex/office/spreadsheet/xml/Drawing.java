/*
 * Writes a drawing reference element that carries a relationship id as its r:id attribute,
 * followed by any children. Exceptions are printed and not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Drawing extends XmlElement
{
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String relationshipId;
	public Drawing() {
	}
	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		Drawing that=null;
		try 
		{
			that=(Drawing) ele;
			serializer.startTag(null, tag);
			if(relationshipId!=null){
				// r:id is passed as a literal attribute name, so the r prefix must already be
				// declared on an enclosing element for the output to resolve.
				serializer.attribute("", "r:id", that.relationshipId.toString());
			}
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);
		} catch (Exception e) {
			System.err.println("CT_Drawing");
			System.err.println(e);
		}
	}
}
