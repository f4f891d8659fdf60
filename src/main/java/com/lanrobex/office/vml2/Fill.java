/*
 * Writes a fill element in the Office namespace. It adds ext under the VML namespace and an
 * unqualified type attribute, each only when set, and then writes the children in list order.
 */
package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Fill extends XmlElement {
	public String ext;
	public String type;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write data
			Fill element = (Fill) c;
			// Flushes pending output before the tag opens.
			serializer.flush();
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			if (element.ext != null)
				serializer.attribute("urn:schemas-microsoft-com:vml", "ext", element.ext.toString());
			if (element.type != null)
				serializer.attribute("", "type", element.type.toString());
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			// Errors are printed to standard error and not rethrown, so the caller continues.
			System.err.println("CT_Fill");
			System.err.println(e);
		}
	}
}
