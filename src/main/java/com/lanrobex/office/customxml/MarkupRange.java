/*
 * Serializes a ranged markup element: a required id, an optional displacedByCustomXml, any
 * children and the end tag. The caller's tag selects which element this becomes, for example
 * bookmarkEnd or commentRangeStart; failures are printed and not rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class MarkupRange extends XmlElement {
	public String id;
	/**
	 * Optional marker; null leaves the attribute out entirely rather than writing an empty value.
	 */
	public String displacedByCustomXml;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer, String tag) {
		try {
			// The element written is parent, not this. The id must be non-null because it is
			// written unconditionally; displacedByCustomXml is written only when set.
			MarkupRange me = (MarkupRange) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", me.id.toString());
			if (me.displacedByCustomXml != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "displacedByCustomXml", me.displacedByCustomXml.toString());
			for (XmlElement child : me.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			// Only printed, so from the caller's view a missing id ends this element silently.
			System.err.println("CT_MarkupRange");
			System.err.println(e);
		}
	}
}
