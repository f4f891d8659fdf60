/*
 * Serializes a line numbering element with four optional attributes, countBy, start, distance and
 * restart, then any children and the end tag. Failures are printed and rethrown with the schema
 * type name as the message.
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class LineNumbering extends XmlElement {
	/**
	 * BigInteger counters are written in decimal through toString; for example a countBy of 5
	 * becomes "5".
	 */
	public BigInteger countBy;
	public BigInteger start;
	/**
	 * distance and restart are strings passed through unchanged.
	 */
	public String distance;
	public String restart;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer, String tag) {
		try {
			// The element written is parent, not this. Each of the four fields is optional and
			// is written only when set.
			LineNumbering me = (LineNumbering) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// The attribute calls below sit unindented, but each is still the single statement
			// governed by the if before it; adding a second statement would need braces.
			if (me.countBy != null)
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "countBy", me.countBy.toString());
			if (me.start != null)
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "start", me.start.toString());
			if (me.distance != null)
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "distance", me.distance.toString());
			if (me.restart != null)
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "restart", me.restart.toString());
			for (XmlElement child : me.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			// Failures go to stderr under the schema type name and are rethrown.
			System.err.println("CT_LineNumber");
			System.err.println(e);
			throw new RuntimeException("CT_LineNumber", e);
		}
	}
}
