/*
 * Serializes an attribute-free WordprocessingML element: a start tag named by the caller, every
 * element in the public children list in order, then the end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class AltChunkProperties extends XmlElement {
	public List<XmlElement> children = new LinkedList<XmlElement>();
	public OnOff altChunkData;

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer, String tag) {
		try {
			// Writes parent cast to this class, not this; any failure, including a
			// ClassCastException, is printed to stderr and not rethrown.
			AltChunkProperties me = (AltChunkProperties) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			for (XmlElement child : me.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_AltChunkPr");
			System.err.println(e);
		}
	}
}
