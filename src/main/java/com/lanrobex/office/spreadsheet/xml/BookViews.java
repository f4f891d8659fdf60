/*
 * Writes a container element whose only content is its children list. Each child writes itself by
 * calling its own writeTo with itself as the element and its tag as the name, in list order.
 * Failures are printed and rethrown unchecked.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class BookViews extends XmlElement {
	public List<XmlElement> children = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			BookViews elem = (BookViews)element;
			serializer.startTag(null, elementName);
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_BookViews");
			System.err.println(e);
			// Rethrowing lets the caller see the failure; the two stderr lines only log it.
			throw new RuntimeException("CT_BookViews", e);
		}
	}
}
