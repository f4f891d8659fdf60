/*
 * Writes a complex element in the Office namespace. Its only possible attribute is ext, qualified
 * with the VML namespace and omitted when null, and its children follow in list order.
 */
package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Complex extends XmlElement {
	public String ext;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write data
			Complex element = (Complex) c;
			serializer.flush();
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			if (element.ext != null)
				serializer.attribute("urn:schemas-microsoft-com:vml", "ext", element.ext.toString());			
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			// A failure is logged to standard error and swallowed, so the caller cannot tell it
			// happened.
			System.err.println("CT_Complex");
			System.err.println(e);
		}
	}
}
