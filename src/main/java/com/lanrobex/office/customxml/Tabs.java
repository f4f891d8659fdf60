/*
 * Writes a tabs container element holding its child elements in list order. Failures are printed
 * and not rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

public class Tabs extends XmlElement {
	
	
	/**
	 * Public and written in list order; only this list reaches the output.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * writeTo never reads tabStops, so a tab stop is written only if it is also in children.
	 */
	public List<TabStop> tabStops = new ArrayList<TabStop>();
	
	@Override
	public final void writeTo(XmlElement root, XmlSerializer serializer, String tag) {
		try {
			Tabs verifyRoot = (Tabs) root;
			
			// Open the tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			
			for (XmlElement next : verifyRoot.children) {
				next.writeTo(next, serializer, next.tag);
			}
			
			// Close the tag.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception ex) {
			// The exception is printed only, so the caller proceeds.
			System.err.println("CT_Tabs");
			System.err.println(ex);
		}
	}

}
