/*
 * Writes one element in the w namespace with an id attribute from the relationships namespace,
 * followed by any children and the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Relationship extends XmlElement {

	public String id;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	final public void writeTo(XmlElement t, XmlSerializer x, String tag) {
		try {
			Relationship out = (Relationship) t;
			final String NAMESPACE = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
			x.startTag(NAMESPACE, tag);
			final String NAMESPACE1 = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
			// A null id throws NullPointerException after the start tag is already out. The catch
			// prints the error and does not rethrow.
			x.attribute(NAMESPACE1, "id", out.id.toString());
			Iterator<XmlElement> i = out.children.iterator();
			while (i.hasNext()) {
				XmlElement e = i.next();
				e.writeTo(e, x, e.tag);
			}
			x.endTag(NAMESPACE, tag);
		} catch (Exception e) {
			System.err.println("CT_Rel");
			System.err.println(e);
		}
	}

}
