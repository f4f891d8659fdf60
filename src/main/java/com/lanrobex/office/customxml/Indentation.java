/*
 * Serializes a paragraph indentation element as a start tag carrying up to twelve optional
 * attributes, any children, and the end tag. Each measure comes as a String value plus a
 * BigInteger Chars companion, and both of a pair may be written together since nothing here checks
 * one against the other. Errors are printed to stderr and not rethrown.
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Indentation extends XmlElement {
	/**
	 * String measures are passed through verbatim, with no parsing or unit conversion; null means
	 * omit.
	 */
	public String start;
	/**
	 * Chars counterpart of start, written in decimal when non-null regardless of whether start is
	 * set.
	 */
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
			// Writes parent cast to Indentation, not this; a parent of another class fails here
			// and is only printed.
			Indentation me = (Indentation) parent;
			// Attributes follow a fixed order: start, startChars, end, endChars, left, leftChars,
			// right, rightChars, hanging, hangingChars, firstLine, firstLineChars. With all twelve
			// null the element has only its tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// Each of the twelve fields is written only when it is set.
			// BigInteger values are written in decimal, so 350 becomes "350".
			if (me.start != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "start", me.start.toString());
			if (me.startChars != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "startChars", me.startChars.toString());
			if (me.end != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "end", me.end.toString());
			if (me.endChars != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endChars", me.endChars.toString());
			if (me.left != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left", me.left.toString());
			if (me.leftChars != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leftChars", me.leftChars.toString());
			if (me.right != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right", me.right.toString());
			if (me.rightChars != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rightChars", me.rightChars.toString());
			if (me.hanging != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hanging", me.hanging.toString());
			if (me.hangingChars != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hangingChars", me.hangingChars.toString());
			if (me.firstLine != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstLine", me.firstLine.toString());
			if (me.firstLineChars != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstLineChars", me.firstLineChars.toString());
			// Children come after all attributes, because the serializer accepts attributes only
			// before any content.
			for (XmlElement child : me.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_Ind");
			System.err.println(e);
		}
	}
}
