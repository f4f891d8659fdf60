/*
 * Writes a container element with a count attribute and its children in list order. count is
 * written as given and is not computed from children.size(). A null count throws right after the
 * start tag, so the stack trace is printed and the element is left unclosed.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Fonts2 extends XmlElement {
	public Long count;
	public List<XmlElement> children = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			Fonts2 elem = (Fonts2)element;
			serializer.startTag(null, elementName);
			serializer.attribute("", "count", elem.count.toString());
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
