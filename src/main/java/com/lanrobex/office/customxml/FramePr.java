/*
 * Serialises a frame-properties element through XmlPull. Each of the fifteen fields maps to one
 * attribute in the WordprocessingML main namespace, written in field declaration order, and then
 * any children and the end tag follow. Two fields are renamed on output: width is written as w and
 * height as h, while the rest keep their field names. lines is a BigInteger printed in decimal, so
 * a value of 3 becomes lines="3".
 */
package com.lanrobex.office.customxml;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class FramePr extends com.lanrobex.office.ooxml.XmlElement {
	public String dropCap;
	/**
	 * A BigInteger rather than a String, so lines can hold only an integer. toString gives its
	 * decimal digits.
	 */
	public BigInteger lines;
	/**
	 * Written as the attribute w, not width.
	 */
	public String width;
	/**
	 * Written as the attribute h, not height.
	 */
	public String height;
	public String vSpace;
	public String hSpace;
	public String wrap;
	public String hAnchor;
	public String vAnchor;
	/**
	 * x and y are raw strings written exactly as given, with no unit conversion or range check.
	 */
	public String x;
	public String xAlign;
	public String y;
	public String yAlign;
	public String hRule;
	public String anchorLock;
	
	/**
	 * Private, so only this class can add to it. writeTo emits its entries after all the
	 * attributes.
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
			FramePr ctFramePr = (FramePr) xe;
			xs.startTag(
						"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						tag);
			// Each of the fifteen attributes is written only when its field is set; null fields
			// are left out of the element.
			if (ctFramePr.dropCap != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"dropCap", ctFramePr.dropCap.toString());
			if (ctFramePr.lines != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"lines", ctFramePr.lines.toString());
			// The attribute name is w, so a width of "2880" yields w="2880".
			if (ctFramePr.width != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"w", ctFramePr.width.toString());
			// Likewise, a height of "1440" yields h="1440".
			if (ctFramePr.height != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"h", ctFramePr.height.toString());
			if (ctFramePr.vSpace != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"vSpace", ctFramePr.vSpace.toString());
			if (ctFramePr.hSpace != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"hSpace", ctFramePr.hSpace.toString());
			if (ctFramePr.wrap != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"wrap", ctFramePr.wrap.toString());
			if (ctFramePr.hAnchor != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"hAnchor", ctFramePr.hAnchor.toString());
			if (ctFramePr.vAnchor != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"vAnchor", ctFramePr.vAnchor.toString());
			if (ctFramePr.x != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"x", ctFramePr.x.toString());
			if (ctFramePr.xAlign != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"xAlign", ctFramePr.xAlign.toString());
			if (ctFramePr.y != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"y", ctFramePr.y.toString());
			if (ctFramePr.yAlign != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"yAlign", ctFramePr.yAlign.toString());
			if (ctFramePr.hRule != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"hRule", ctFramePr.hRule.toString());
			// anchorLock is last, so it is the final attribute when set.
			if (ctFramePr.anchorLock != null)
			xs.attribute(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					"anchorLock", ctFramePr.anchorLock.toString());

			// Children must follow the attributes, because XmlSerializer rejects attributes once
			// element content has begun.
			for (com.lanrobex.office.ooxml.XmlElement child : ctFramePr.children) {
				child.writeTo(child, xs, child.tag);
			}

			xs.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		}
		catch (Exception e)
		{
			// Any exception, including a ClassCastException from the cast above, is printed here
			// and swallowed. The method returns normally, possibly with the start tag still open.
			System.err.println("CT_FramePr");
			System.err.println(e);
		}
	}
	
}
