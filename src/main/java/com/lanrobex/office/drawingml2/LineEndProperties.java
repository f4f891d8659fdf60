/*
 * Writes a line end element whose type, width and length attributes are each optional, then each
 * element in children. For example, type null, width "sm" and length "lg" give an element with
 * only w="sm" and len="lg".
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class LineEndProperties extends XmlElement {
	
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String type;
	public String width;
	public String length;

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			LineEndProperties inst = (LineEndProperties) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			// No attribute is required, so a fresh instance with all three fields null writes a
			// bare element without attributes.
			if (inst.type != null)
				serializer.attribute("", "type", inst.type.toString());
			// width is written as w and length as len. Attributes that are null are
			// left out.
			if (inst.width != null)
				serializer.attribute("", "w", inst.width.toString());
			if (inst.length != null)
				serializer.attribute("", "len", inst.length.toString());
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_LineEndProperties");
			System.err.println(e);
			return;
		}
	}

}
