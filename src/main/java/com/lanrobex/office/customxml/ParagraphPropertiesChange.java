/*
 * Writes a record of a paragraph-property change as one element in the WordprocessingML main
 * namespace. It carries id, author and date attributes followed by the entries of children in list
 * order. writeTo reads from the object argument and only prints failures.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class ParagraphPropertiesChange extends XmlElement{

	public String changeId;
	public String author;
	public String date;
	public ParagraphPropertiesBase previousProperties;

	/**
	 * Unlike most element classes here, this list is public, so callers fill it directly. Only
	 * what it holds is written after the attributes.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement object, XmlSerializer serializer,
	      String elementName) {
		try {
			ParagraphPropertiesChange object_CT_PPrChange = (ParagraphPropertiesChange)object;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
			// changeId is written as id. All three fields must be non-null, or toString throws
			// after the start tag and the catch only prints the error.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","id",object_CT_PPrChange.changeId.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","author",object_CT_PPrChange.author.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","date",object_CT_PPrChange.date.toString());
			Iterator<XmlElement> iterator = object_CT_PPrChange.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		} catch (Exception e) {
			System.err.println("CT_PPrChange");
			System.err.println(e);
		}

		
	}

}
