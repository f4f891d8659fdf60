package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Indentation attributes written as one main-namespace element under the caller's tag. Each side
 * has a String value and a BigInteger Chars value.
 */
public class Indentation extends XmlElement {
	public String start;
	public BigInteger startChars;
	public String end;
	public BigInteger endChars;
	public String left;
	public BigInteger leftChars;
	public String right;
	public BigInteger rightChars;
	public String hanging;
	public BigInteger hangingChars;
	public String firstLine;
	public BigInteger firstLineChars;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer, String tag) {
		try {
			// The element written is parent, not this. Callers pass the element itself.
			Indentation me = (Indentation) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// All twelve fields must be non-null, since each is written unconditionally.
			// BigInteger values are written in decimal, so 350 becomes "350".
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "start", me.start.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "startChars", me.startChars.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "end", me.end.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endChars", me.endChars.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left", me.left.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leftChars", me.leftChars.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right", me.right.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rightChars", me.rightChars.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hanging", me.hanging.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hangingChars", me.hangingChars.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstLine", me.firstLine.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstLineChars", me.firstLineChars.toString());
			for (XmlElement child : me.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			// Failures are only logged to stderr with the schema type name. Nothing is rethrown.
			System.err.println("CT_Ind");
			System.err.println(e);
		}
	}
}
