/*
 * Writes the fills container: an optional count attribute, then every fill child under its own
 * tag, in list order. Exceptions are printed and not rethrown, so the caller keeps going after a
 * failed write.
 */
package com.lanrobex.office.spreadsheet.xml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public final class Fills extends XmlElement {
	public Long count;
	public List<XmlElement> children = new LinkedList<XmlElement>();

	public Fills() {
	}

	@Override
	public final void writeTo(XmlElement ele, XmlSerializer serializer, String tag) 
	{
		Fills that = null;
		try {
			that  = (Fills) ele;
			serializer.startTag(null, tag);
			// count is optional and is written only when set.
			// It is not checked against children.size().
			if (that.count != null) {
				serializer.attribute("", "count", that.count.toString());
			}
			for(XmlElement child : that.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(null, tag);

		} catch (Exception e) {

			System.err.println("CT_Fills");
			System.err.println(e);
		}
	}

}
