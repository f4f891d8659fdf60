/*
 * Writes a positional tab as one element in the WordprocessingML main namespace. The three
 * attributes alignment, relativeTo and leader are always written, followed by any children.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PositionalTab extends XmlElement{
	public String alignment;
	public String relativeTo;
	public String leader;

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement object, XmlSerializer serializer,
			String elementName) {
		try {
			PositionalTab object_CT_PTab = (PositionalTab)object;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
			// All three fields are required. A null makes toString throw after the start tag, and
			// the catch below prints the error and stops the write.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","alignment",object_CT_PTab.alignment.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","relativeTo", object_CT_PTab.relativeTo.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","leader", object_CT_PTab.leader.toString());
			// Children come after the attributes, because XmlSerializer rejects attributes once
			// content has begun.
			Iterator<XmlElement> iterator = object_CT_PTab.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		} catch (Exception e) {
			System.err.println("CT_PTab");
			System.err.println(e);
		}

		
	}

}
