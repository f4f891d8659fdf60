/*
 * Writes a single w-namespace element whose val attribute comes from value.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class RubyAlign extends XmlElement {

	public String value;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	final public void writeTo(XmlElement t, XmlSerializer x, String tag) {
		try {
			RubyAlign out = (RubyAlign) t;
			final String NAMESPACE = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
			x.startTag(NAMESPACE, tag);
			// value must be non-null. Otherwise toString throws after the start tag is written,
			// and the catch only prints the error.
			x.attribute(NAMESPACE, "val", out.value.toString());
			Iterator<XmlElement> i = out.children.iterator();
			while (i.hasNext()) {
				XmlElement e = i.next();
				e.writeTo(e, x, e.tag);
			}
			x.endTag(NAMESPACE, tag);
		} catch (Exception e) {
			System.err.println("CT_RubyAlign");
			System.err.println(e);
		}
	}

}
