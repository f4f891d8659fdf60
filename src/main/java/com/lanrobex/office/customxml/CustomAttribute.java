/*
 * Writes a custom attribute as one element in the WordprocessingML main namespace. The element
 * carries uri, name and val attributes, followed by each entry of children written under its own
 * tag. writeTo reads its data from the object argument, not from this, and catches every
 * exception. A caught exception is printed to standard error and not passed on, so the caller
 * cannot tell that a write failed.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class CustomAttribute extends XmlElement{
	public String uri;
	public String name;
	public String value;
	
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement object, XmlSerializer serializer,
	      String elementName) {
		try {
			CustomAttribute object_CT_Attr = (CustomAttribute)object;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
			// uri, name and value must all be non-null, because toString is called on each. A null
			// stops the write right after the start tag, and the catch only prints the error.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","uri",object_CT_Attr.uri.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","name", object_CT_Attr.name.toString());
			// The value field is written under the attribute name val, not value.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","val", object_CT_Attr.value.toString());
			Iterator<XmlElement> iterator = object_CT_Attr.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		} catch (Exception e) {
			System.err.println("CT_Attr");
			System.err.println(e);
		}

		
	}
}
