package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Tracked change to run properties. originalProperties is never written on its own; only elements
 * placed in children are written.
 */
public class RunPropertiesChange extends XmlElement {

	public OriginalRunProperties originalProperties;
	public String id;
	public String author;
	public String date;
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	final public void writeTo(XmlElement t, XmlSerializer x, String tag) {
		try {
			RunPropertiesChange out = (RunPropertiesChange) t;
			final String NAMESPACE = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
			x.startTag(NAMESPACE, tag);
			// id and author must both be set; date is written only when set. A null one throws here,
			// and the exception is caught below and passed on to the caller.
			x.attribute(NAMESPACE, "id", out.id.toString());
			x.attribute(NAMESPACE, "author", out.author.toString());
			if (out.date != null) x.attribute(NAMESPACE, "date", out.date.toString());
			Iterator<XmlElement> i = out.children.iterator();
			while (i.hasNext()) {
				XmlElement e = i.next();
				e.writeTo(e, x, e.tag);
			}
			x.endTag(NAMESPACE, tag);
		} catch (Exception e) {
			System.err.println("CT_RPrChange");
			System.err.println(e);
			throw new RuntimeException(e);
		}
	}

}
