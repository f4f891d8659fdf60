/*
 * Holds the properties of a smart tag as an ordered list of child elements and writes them, with
 * no attributes of its own, between a start and an end tag. Failures are printed under a class
 * label and rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

public class SmartTagPr extends XmlElement {
	
	
	/**
	 * Public and written in list order by writeTo; this is the only content that is output.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * writeTo never reads this list, so attributes reach the output only if they are also in
	 * children.
	 */
	public List<CustomAttribute> attributes = new ArrayList<CustomAttribute>();
	
	@Override
	public final void writeTo(XmlElement root, XmlSerializer serializer, String tag) {
		try {
			SmartTagPr verifyRoot = (SmartTagPr) root;
			
			// Open the tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			
			for (XmlElement next : verifyRoot.children) {
				next.writeTo(next, serializer, next.tag);
			}
			
			// Close the tag.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception ex) {
			System.err.println("CT_SmartTagPr");
			System.err.println(ex);
			throw new RuntimeException(ex);
		}
	}

}
