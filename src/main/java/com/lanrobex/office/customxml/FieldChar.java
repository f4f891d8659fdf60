/*
 * Models a field-character element. addChild stores each child in insertion order and also places
 * Text, FormData and TrackChangeNumbering children into typed fields. writeTo serialises the
 * element through an XmlPull XmlSerializer: it opens the tag in the WordprocessingML main
 * namespace, writes up to three attributes, emits each child by calling the child's own writeTo
 * with the child's tag, and closes the tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class FieldChar extends com.lanrobex.office.ooxml.XmlElement{
	public String fldCharType;
	public String fldLock;
	public String dirty;
	/**
	 * Set only by addChild. A later Text child replaces an earlier one in this field, but both
	 * stay in children and both are written.
	 */
	public com.lanrobex.office.customxml.Text text;
	public com.lanrobex.office.customxml.FormData formData;
	public com.lanrobex.office.customxml.TrackChangeNumbering trackChangeNumbering;
	
	
	/**
	 * Keeps children in the order they were added, and writeTo emits them in that order after the
	 * attributes.
	 */
	private List<com.lanrobex.office.ooxml.XmlElement> children;

	{
		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
	}
	
	public final void addChild(
			com.lanrobex.office.ooxml.XmlElement xe) {
		children.add(xe);
		// The checks run in sequence and stop at the first match, so an element of none of the
		// three types is kept only in children.
		if (Text.class.isInstance(xe)) {
			text = (Text) xe;
		} else if (FormData.class.isInstance(xe)) {
			formData = (FormData) xe;
		} else if (TrackChangeNumbering.class.isInstance(xe)) {
			trackChangeNumbering = (TrackChangeNumbering) xe;
		}
	}

	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			// The element written is xe, not this. A non-FieldChar argument throws
			// ClassCastException, which the catch below reports.
			FieldChar ctFldChar = (FieldChar) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// fldCharType is written unconditionally and must be set before writing;
			// fldLock and dirty are optional and written only when set.
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"fldCharType", ctFldChar.fldCharType.toString());
			if (ctFldChar.fldLock != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"fldLock", ctFldChar.fldLock.toString());
			if (ctFldChar.dirty != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"dirty", ctFldChar.dirty.toString());

			for (com.lanrobex.office.ooxml.XmlElement child : ctFldChar.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// Any failure, including a null fldCharType, is printed to standard error and not
			// rethrown, so the caller gets no signal and the serializer can be left with an open
			// start tag.
			System.err.println("CT_FldChar");
			System.err.println(e);
		}
	}
	
}
