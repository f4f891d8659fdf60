package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

public class TabStop extends XmlElement {
	
	
	/**
	 * Serialized as attribute "val", not "value".
	 */
	public String value;
	
	
	public String leader;
	
	
	public String pos;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement root, XmlSerializer serializer, String tag) {
		try {
			TabStop verifyRoot = (TabStop) root;
			
			// Open the tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			
			// "val" and "pos" are always written and must be non-null; "leader" is written only when set.
			// Otherwise output stops after the start tag and the exception is only printed.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", verifyRoot.value.toString());
			if (verifyRoot.leader != null) {
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leader", verifyRoot.leader.toString());
			}
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos", verifyRoot.pos.toString());
			
			for (XmlElement next : verifyRoot.children) {
				next.writeTo(next, serializer, next.tag);
			}
			
			// Close the tag.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception ex) {
			System.err.println("CT_TabStop");
			System.err.println(ex);
		}
	}

}
