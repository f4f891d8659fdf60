/*
 * Serializes page-numbering settings as one element in the WordprocessingML main namespace, with
 * up to four optional attributes followed by any children. The string fields pass through as
 * given. The BigInteger fields are written in decimal through toString.
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class PageNumber extends XmlElement{
	public String format;
	/**
	 * start and chapterStyle are BigInteger, so any integer size is accepted. For example, a start
	 * of 3 is written as start="3".
	 */
	public BigInteger start;
	public BigInteger chapterStyle;
	public String chapterSeparator;
	
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement object, XmlSerializer serializer,
			String elementName) {
		try {
			PageNumber object_CT_PageNumber = (PageNumber)object;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
			// Each of the four fields is written only when it is set.
			if (object_CT_PageNumber.format != null) {
				// The Java field names differ from the attribute names: format is written as fmt,
				// chapterStyle as chapStyle, and chapterSeparator as chapSep.
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","fmt",object_CT_PageNumber.format.toString());
			}
			if (object_CT_PageNumber.start != null) {
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","start",object_CT_PageNumber.start.toString());
			}
			if (object_CT_PageNumber.chapterStyle != null) {
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","chapStyle",object_CT_PageNumber.chapterStyle.toString());
			}
			if (object_CT_PageNumber.chapterSeparator != null) {
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main","chapSep",object_CT_PageNumber.chapterSeparator.toString());
			}
			// Children follow the attributes, since XmlSerializer allows attributes only before
			// any content.
			Iterator<XmlElement> iterator = object_CT_PageNumber.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		} catch (Exception e) {
			// A failure is printed with the label CT_PageNumber and swallowed, so the caller is
			// not told.
			System.err.println("CT_PageNumber");
			System.err.println(e);
		}

		
	}
}
