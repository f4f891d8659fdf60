/*
 * Writes a callout element in the Office namespace from its string fields. Each attribute is
 * emitted only when its field is non-null. ext goes in the VML namespace, and the rest are
 * unqualified, with all-lowercase names such as dropauto and accentbar. Child elements then write
 * themselves in list order before the tag closes. Unlike most sibling writers, a failure is
 * rethrown after being printed.
 */
package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Callout extends XmlElement {
	public String ext;
	public String on;
	public String type;
	public String gap;
	public String angle;
	public String dropAuto;
	public String drop;
	public String distance;
	public String lengthSpecified;
	public String length;
	public String accentBar;
	public String textBorder;
	public String minusX;
	public String minusY;
	
	/**
	 * Nested elements are written after every attribute, and each uses its own tag as the element
	 * name.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write data
			Callout element = (Callout) c;
			// Flushes buffered output before the start tag is opened.
			serializer.flush();
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			if (element.ext != null)
				serializer.attribute("urn:schemas-microsoft-com:vml", "ext", element.ext.toString());
			if (element.on != null)
				serializer.attribute("", "on", element.on.toString());
			if (element.type != null)
				serializer.attribute("", "type", element.type.toString());
			if (element.gap != null)
				serializer.attribute("", "gap", element.gap.toString());
			if (element.angle != null)
				serializer.attribute("", "angle", element.angle.toString());
			if (element.dropAuto != null)
				serializer.attribute("", "dropauto", element.dropAuto.toString());
			if (element.drop != null)
				serializer.attribute("", "drop", element.drop.toString());
			if (element.distance != null)
				serializer.attribute("", "distance", element.distance.toString());
			if (element.lengthSpecified != null)
				serializer.attribute("", "lengthspecified", element.lengthSpecified.toString());
			if (element.length != null)
				serializer.attribute("", "length", element.length.toString());
			if (element.accentBar != null)
				serializer.attribute("", "accentbar", element.accentBar.toString());
			if (element.textBorder != null)
				serializer.attribute("", "textborder", element.textBorder.toString());
			if (element.minusX != null)
				serializer.attribute("", "minusx", element.minusX.toString());
			if (element.minusY != null)
				serializer.attribute("", "minusy", element.minusY.toString());
			
			// All attributes must be added before this loop, because the serializer accepts
			// attributes only directly after startTag.
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			System.err.println("CT_Callout");
			System.err.println(e);
			// Wrapping the exception lets it reach the caller, so the parent stops instead of
			// writing past an unfinished callout.
			throw new IllegalStateException("CT_Callout", e);
		}
	}
}
