/*
 * Writes one comment element with optional ref, authorId, guid and shapeId attributes, then its
 * child elements from the public list. It opens and closes the tag with an empty-string namespace
 * rather than null, unlike most writers here. Exceptions are printed and not rethrown.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Comment extends XmlElement
{
	public List<XmlElement> children = new LinkedList<XmlElement>();
	public String ref;
	public Long authorId;
	public String guid;
	public Long shapeId;
	public Comment() {
	}

	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		Comment that = null;
		try {
			that = (Comment) ele;
			serializer.startTag("", tag);
			if(ref != null) {
				serializer.attribute("", "ref", that.ref.toString());
			}
			if(authorId != null) {
				// authorId is written as the decimal form of the Long, so 0 gives authorId="0".
				serializer.attribute("", "authorId", that.authorId.toString());
			}
			if(guid != null) {
				serializer.attribute("", "guid", that.guid.toString());
			}
			if(shapeId != null) {
				serializer.attribute("", "shapeId", that.shapeId.toString());
			}
			for(XmlElement child:that.children){
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("", tag);
		} catch (Exception e) {
			System.err.println("CT_Comment");
			System.err.println(e);
		}
	}

}
