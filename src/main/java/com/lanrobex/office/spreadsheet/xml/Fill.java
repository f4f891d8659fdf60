/*
 * Writes a fill element with no attributes of its own. Each child in the public children list
 * writes itself under its own tag, in list order, between the start and end tags. Exceptions are
 * printed to the error stream and swallowed, so the caller continues.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Fill extends XmlElement {
	public List<XmlElement> children = new LinkedList<XmlElement>();
	public Fill() {
	}

	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		Fill that = null;
		try {
			that  = (Fill) ele;
			serializer.startTag(null, tag);
			for(XmlElement child : that.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);

		} catch (Exception e) {

			System.err.println("CT_Fill");
			System.err.println(e);
		}
	}


}
