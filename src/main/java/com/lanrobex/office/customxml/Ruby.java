/*
 * Keeps a ruby element's children in order and exposes the properties and the two content parts
 * through fields set by addChild. writeTo writes the children back under the given tag, in
 * insertion order.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Ruby extends XmlElement {

	public RubyProperties rubyProperties;
	public RubyContent rubyText;
	public RubyContent rubyBase;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	final public void addChild(XmlElement e) {
		children.add(e);
		if (RubyProperties.class.isInstance(e)) {
			rubyProperties = (RubyProperties) e;
		} else if (RubyContent.class.isInstance(e)) {
			// Both content parts share the RubyContent class, so the tag decides the field: "rt"
			// fills rubyText and "rubyBase" fills rubyBase. Any other tag stays only in children.
			// A later element with the same tag replaces the field, but the earlier one is still
			// written.
			RubyContent e_typed = (RubyContent) e;
			if (e_typed.tag.equals("rt")) {
				rubyText = e_typed;
			} else if (e_typed.tag.equals("rubyBase")) {
				rubyBase = e_typed;
			}
		}
	}

	@Override
	final public void writeTo(XmlElement t, XmlSerializer x, String tag) {
		try {
			Ruby out = (Ruby) t;
			final String NAMESPACE = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
			x.startTag(NAMESPACE, tag);
			Iterator<XmlElement> i = out.children.iterator();
			while (i.hasNext()) {
				XmlElement e = i.next();
				e.writeTo(e, x, e.tag);
			}
			x.endTag(NAMESPACE, tag);
		} catch (Exception e) {
			System.err.println("CT_Ruby");
			System.err.println(e);
		}
	}

}
