/*
 * Writes an ink element in the Office namespace with up to three unqualified attributes, then each
 * child under its own tag, and prints and swallows any error.
 */
package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Ink extends XmlElement {
	public String inkId;
	public String annotation;
	public String contentType;
	
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write element
			Ink element = (Ink) c;
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			// The inkId field is written under the attribute name "i". Each attribute is
			// written only when its field is set.
			if (element.inkId != null) {
				serializer.attribute("", "i", element.inkId.toString());
			}
			if (element.annotation != null) {
				serializer.attribute("", "annotation", element.annotation.toString());
			}
			if (element.contentType != null) {
				serializer.attribute("", "contentType", element.contentType.toString());
			}
			// Children are written after every attribute, since the serializer takes attributes
			// only directly after the start tag.
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			// The caller is not told of a failure, and the element may be left unclosed.
			System.err.println("CT_Ink");
			System.err.println(e);
		}
	}
}
