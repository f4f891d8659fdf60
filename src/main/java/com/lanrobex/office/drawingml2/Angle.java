package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Angle Type
 */
public class Angle extends XmlElement {

	public Long value;

	private List<XmlElement> children;

	public Angle() {
		super();
		children = new LinkedList<XmlElement>();
	}

	/**
	 * value must be set before writing; it is emitted as the Long's decimal text. A null throws, is
	 * printed, and the end tag is skipped.
	 */
	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			Angle theElement = (Angle) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			serializer.attribute("", "val", theElement.value.toString());
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_Angle");
			System.err.println(e);
		}
	}
}
