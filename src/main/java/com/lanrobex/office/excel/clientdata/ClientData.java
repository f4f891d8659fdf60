/*
 * Serializes a client-data element in the Excel namespace. It opens a tag under the name the
 * caller passes, adds ObjectType when that field is set, and lets each child write itself in list
 * order before closing the tag.
 */
package com.lanrobex.office.excel.clientdata;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class ClientData extends XmlElement {
	
	public String objectType;
	private List<XmlElement> children = new LinkedList<XmlElement>();


	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write data
			ClientData element = (ClientData) c;
			// Flushes any pending output to the underlying writer before the start tag opens.
			serializer.flush();
			serializer.startTag("urn:schemas-microsoft-com:office:excel", name);
			if (element.objectType != null)
				serializer.attribute("", "ObjectType", element.objectType.toString());
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:excel", name);
		} catch (Exception e) {
			// A failure is printed under a fixed label and not rethrown, so the caller returns
			// normally even if the tag was left open.
			System.err.println("CT_ClientData");
			System.err.println(e);
		}
	}
	
}
