/*
 * Writes a diagram element in the Office namespace from a mix of string and BigInteger fields. Set
 * fields become attributes: ext goes under the VML namespace, and the others are unqualified with
 * lowercase names. BigInteger values appear as their decimal strings. The children list is then
 * written in order, with each child naming itself by its own tag. Unlike several siblings, this
 * writer does not flush before opening the tag.
 */
package com.lanrobex.office.vml2;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Diagram extends XmlElement {
	public String ext;
	/**
	 * Written in decimal form, e.g. BigInteger.valueOf(3) gives dgmstyle="3".
	 */
	public BigInteger dgmStyle;
	public String autoFormat;
	public String reverse;
	public String autoLayout;
	public BigInteger dgmScaleX;
	public BigInteger dgmScaleY;
	public BigInteger dgmFontSize;
	public String constrainBounds;
	public BigInteger dgmBaseTextScale;	
	public RelationTable relationTable;
	
	/**
	 * This list is public, so callers may add children directly, and insertion order becomes
	 * output order.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write element
			Diagram element = (Diagram) c;			
			// As in most sibling classes, each attribute is written only when its field is set.
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);			
			if (element.ext != null) serializer.attribute("urn:schemas-microsoft-com:vml", "ext", element.ext.toString());
			if (element.dgmStyle != null) serializer.attribute("", "dgmstyle", element.dgmStyle.toString());
			if (element.autoFormat != null) serializer.attribute("", "autoformat", element.autoFormat.toString());
			if (element.reverse != null) serializer.attribute("", "reverse", element.reverse.toString());
			if (element.autoLayout != null) serializer.attribute("", "autolayout", element.autoLayout.toString());
			if (element.dgmScaleX != null) serializer.attribute("", "dgmscalex", element.dgmScaleX.toString());
			if (element.dgmScaleY != null) serializer.attribute("", "dgmscaley", element.dgmScaleY.toString());
			if (element.dgmFontSize != null) serializer.attribute("", "dgmfontsize", element.dgmFontSize.toString());
			if (element.constrainBounds != null) serializer.attribute("", "constrainbounds", element.constrainBounds.toString());
			if (element.dgmBaseTextScale != null) serializer.attribute("", "dgmbasetextscale", element.dgmBaseTextScale.toString());			
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			// Any exception, including one thrown by a child, is printed and swallowed, so the
			// parent's loop moves on to its next child.
			System.err.println("CT_Diagram");
			System.err.println(e);
		}
		
	}
}
