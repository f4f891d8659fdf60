package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

public class Spacing extends XmlElement {
	
	
	public String before;
	
	
	/**
	 * Line counts are BigInteger and are written in decimal through toString.
	 */
	public BigInteger beforeLines;
	
	
	public String beforeAutospacing;
	
	
	public String after;
	
	
	public BigInteger afterLines;
	
	
	public String afterAutospacing;
	
	
	public String line;
	
	
	public String lineRule;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement root, XmlSerializer serializer, String tag) {
		try {
			Spacing verifyRoot = (Spacing) root;
			
			// Open the tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			
			// All eight attributes are written unconditionally in this order, and each must be
			// non-null. A null one stops output after the start tag, and the exception is only
			// printed to standard error.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "before", verifyRoot.before.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "beforeLines", verifyRoot.beforeLines.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "beforeAutospacing", verifyRoot.beforeAutospacing.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "after", verifyRoot.after.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "afterLines", verifyRoot.afterLines.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "afterAutospacing", verifyRoot.afterAutospacing.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "line", verifyRoot.line.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lineRule", verifyRoot.lineRule.toString());
			
			for (XmlElement next : verifyRoot.children) {
				next.writeTo(next, serializer, next.tag);
			}
			
			// Close the tag.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception ex) {
			System.err.println("CT_Spacing");
			System.err.println(ex);
		}
	}

}
