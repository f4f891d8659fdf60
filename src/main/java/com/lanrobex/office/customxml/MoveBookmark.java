/*
 * Serializes a move range start element with up to seven optional attributes, id,
 * displacedByCustomXml, colFirst, colLast, name, author and date, in that order, then any children
 * and the end tag. The caller's tag decides the element, and Hyperlink files this class under
 * moveFromRangeStart or moveToRangeStart by that tag. Failures are printed to stderr and not
 * rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class MoveBookmark extends XmlElement {
	/**
	 * Unlike MarkupRange, id here is optional, so a MoveBookmark with no fields set writes just
	 * its tag.
	 */
	public String id;
	public String displacedByCustomXml;
	/**
	 * colFirst and colLast are strings written as given, without checking that they form a range.
	 */
	public String colFirst;
	public String colLast;
	public String name;
	public String author;
	/**
	 * date is a String written verbatim; no date parsing or formatting happens here.
	 */
	public String date;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer, String tag) {
		try {
			// The element written is parent, not this. Each of the seven fields is written only
			// when it is non-null; a null one is left out of the element.
			MoveBookmark me = (MoveBookmark) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			if (me.id != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", me.id.toString());
			if (me.displacedByCustomXml != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "displacedByCustomXml", me.displacedByCustomXml.toString());
			if (me.colFirst != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colFirst", me.colFirst.toString());
			if (me.colLast != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colLast", me.colLast.toString());
			if (me.name != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name", me.name.toString());
			if (me.author != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", me.author.toString());
			if (me.date != null) serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", me.date.toString());
			for (XmlElement child : me.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_MoveBookmark");
			System.err.println(e);
		}
	}
}
