/*
 * Serialises a run-fonts element with XmlPull: up to nine font and theme attributes in the
 * WordprocessingML main namespace, then any children and the end tag. Each attribute is copied
 * from the String field of the same name. For example, hint set to "eastAsia" produces
 * hint="eastAsia", and a null field produces nothing.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

public class Fonts extends com.lanrobex.office.ooxml.XmlElement {
	/**
	 * hint and the eight fields below each map to exactly one attribute, and any of them may be
	 * null.
	 */
	public String hint;
	public String ascii;
	public String hAnsi;
	public String eastAsia;
	public String cs;
	public String asciiTheme;
	public String hAnsiTheme;
	public String eastAsiaTheme;
	/**
	 * Written as the attribute cstheme, spelled exactly like this field.
	 */
	public String cstheme;


	/**
	 * Private, so only this class can add to it. writeTo walks it after the attributes.
	 */
	private List<com.lanrobex.office.ooxml.XmlElement> children;

	{
		children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();
	}

	@Override
	public final void writeTo(com.lanrobex.office.ooxml.XmlElement xe, org.xmlpull.v1.XmlSerializer xs, String tag)    
	{
		try
		{
			// The cast is to xe's class, so passing another element type throws ClassCastException
			// inside the try, and no tag is started.
			Fonts ctFonts = (Fonts) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// Nine attributes are written in a fixed order and each is optional. A null field
			// is skipped and its attribute is not written.
			if (ctFonts.hint != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"hint", ctFonts.hint.toString());
			if (ctFonts.ascii != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"ascii", ctFonts.ascii.toString());
			if (ctFonts.hAnsi != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"hAnsi", ctFonts.hAnsi.toString());
			if (ctFonts.eastAsia != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"eastAsia", ctFonts.eastAsia.toString());
			if (ctFonts.cs != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"cs", ctFonts.cs.toString());
			if (ctFonts.asciiTheme != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"asciiTheme", ctFonts.asciiTheme.toString());
			if (ctFonts.hAnsiTheme != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"hAnsiTheme", ctFonts.hAnsiTheme.toString());
			if (ctFonts.eastAsiaTheme != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"eastAsiaTheme", ctFonts.eastAsiaTheme.toString());
			if (ctFonts.cstheme != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"cstheme", ctFonts.cstheme.toString());

			// Children come after all attributes because XmlSerializer rejects attributes once
			// content has been written.
			for (com.lanrobex.office.ooxml.XmlElement child : ctFonts.children) {
				child.writeTo(child, xs, child.tag);
			}
			

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// Exceptions are printed under a fixed label and swallowed, so a partial element can
			// remain in the serializer's output.
			System.err.println("CT_Fonts");
			System.err.println(e);
		}
	}
	
}
