/*
 * Serializes a paper-source element in the WordprocessingML main namespace with two optional
 * integer attributes, first and other, followed by any children. writeTo reads from the object
 * argument and only prints failures.
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PaperSource extends XmlElement{
	/**
	 * Both values are BigInteger and are written in decimal through toString. For example, first 2
	 * with other null produces only first="2".
	 */
	public BigInteger first;
	public BigInteger other;
	
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement object, XmlSerializer serializer,
			String elementName) {
		try {
			PaperSource object_CT_PaperSource = (PaperSource)object;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
			// A null field is left out of the written attributes.
			if (object_CT_PaperSource.first != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","first",object_CT_PaperSource.first.toString());
			if (object_CT_PaperSource.other != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","other", object_CT_PaperSource.other.toString());
			// Children come after the attributes, because XmlSerializer accepts attributes only
			// before content.
			Iterator<XmlElement> iterator = object_CT_PaperSource.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		} catch (Exception e) {
			// The failure is printed and not rethrown, so the caller cannot tell the element was
			// left incomplete.
			System.err.println("CT_PaperSource");
			System.err.println(e);
		}

		
	}
}
