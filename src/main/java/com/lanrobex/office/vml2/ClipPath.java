/*
 * Writes a clip-path element in the Office namespace. A v attribute in that same namespace is
 * added when value is set, and then the children follow in list order.
 */
package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class ClipPath extends XmlElement {
	public String value;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
				String name) {
			try {
				// Write data
				ClipPath element = (ClipPath) c;
				serializer.flush();
				serializer.startTag("urn:schemas-microsoft-com:office:office", name);
				if (element.value != null)
					serializer.attribute("urn:schemas-microsoft-com:office:office", "v", element.value.toString());
				Iterator<XmlElement> iterator = element.children.iterator();
				while (iterator.hasNext()) {
					XmlElement child = iterator.next();
					child.writeTo(child, serializer, child.tag);
				}
				serializer.endTag("urn:schemas-microsoft-com:office:office", name);
			} catch (Exception e) {
				// Errors are only printed, not rethrown, so the enclosing document keeps being
				// written.
				System.err.println("CT_ClipPath");
				System.err.println(e);
			}
		}
}
