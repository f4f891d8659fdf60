/*
 * Collects the child elements under an end-character properties element and writes them, in list
 * order, between a start tag and an end tag named by the caller.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Structured Document Tag End Character Properties
 */
public class SdtEndPr extends com.lanrobex.office.ooxml.XmlElement {

	/** list of all child elements */
	public List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * Not consulted by writeTo, so only entries in children reach the output.
	 */
	public List<RunProperties> rubyRuns = new ArrayList<RunProperties>();

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer,
			String tag) {
		try {
			SdtEndPr node = (SdtEndPr) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			for (XmlElement child : node.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_SdtEndPr");
			System.err.println(e);
		}
	}

}
