/*
 * Writes a WordprocessingML element whose single val attribute carries a string, followed by its
 * children and the end tag. Failures are printed and not rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

public class StringValue extends XmlElement {
	
	
	/**
	 * Written as the required val attribute, with no null check before toString.
	 */
	public String value;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement root, XmlSerializer serializer, String tag) {
		try {
			StringValue verifyRoot = (StringValue) root;
			
			// Open the tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			
			// If value is null, the exception comes after startTag, and writing stops with that
			// tag still open.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", verifyRoot.value.toString());
			
			for (XmlElement next : verifyRoot.children) {
				next.writeTo(next, serializer, next.tag);
			}
			
			// Close the tag.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception ex) {
			// The exception is printed only, so the caller carries on.
			System.err.println("CT_String");
			System.err.println(ex);
		}
	}

}
