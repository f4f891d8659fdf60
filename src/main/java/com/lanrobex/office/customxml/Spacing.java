/*
 * Holds paragraph spacing settings and writes them as attributes of one WordprocessingML element,
 * followed by its child list and the end tag. Each attribute is optional, and a failure is printed
 * and not rethrown, so the caller continues.
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

public class Spacing extends XmlElement {
	
	
	public String before;
	
	
	/**
	 * Written through BigInteger.toString as a plain decimal; for example, a value of 100 gives
	 * beforeLines="100".
	 */
	public BigInteger beforeLines;
	
	
	public String beforeAutospacing;
	
	
	public String after;
	
	
	/**
	 * Written as a decimal string, in the same way as beforeLines.
	 */
	public BigInteger afterLines;
	
	
	public String afterAutospacing;
	
	
	public String line;
	
	
	public String lineRule;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * The root argument is cast to Spacing. Any other type raises ClassCastException before the
	 * start tag, and it is printed like any other failure.
	 */
	@Override
	public final void writeTo(XmlElement root, XmlSerializer serializer, String tag) {
		try {
			Spacing verifyRoot = (Spacing) root;
			
			// Open the tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			
			// The eight attributes are written in this order, each only when it is
			// non-null. An exception from the serializer is only
			// printed to standard error.
			if (verifyRoot.before != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "before", verifyRoot.before.toString());
			if (verifyRoot.beforeLines != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "beforeLines", verifyRoot.beforeLines.toString());
			if (verifyRoot.beforeAutospacing != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "beforeAutospacing", verifyRoot.beforeAutospacing.toString());
			if (verifyRoot.after != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "after", verifyRoot.after.toString());
			if (verifyRoot.afterLines != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "afterLines", verifyRoot.afterLines.toString());
			if (verifyRoot.afterAutospacing != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "afterAutospacing", verifyRoot.afterAutospacing.toString());
			if (verifyRoot.line != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "line", verifyRoot.line.toString());
			if (verifyRoot.lineRule != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lineRule", verifyRoot.lineRule.toString());
			
			for (XmlElement next : verifyRoot.children) {
				next.writeTo(next, serializer, next.tag);
			}
			
			// Close the tag.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception ex) {
			// Execution returns normally after printing, so the caller keeps writing sibling
			// elements.
			System.err.println("CT_Spacing");
			System.err.println(ex);
		}
	}

}
