package com.lanrobex.office.xml.text;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * An element that contains only text.
 */
public final class TextElement extends XmlElement {
	public String text;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * Writes <name>text</name> with no namespace. Serializer errors are printed to stderr and
	 * rethrown as an unchecked exception, since a failure can leave a tag partly written.
	 */
	@Override
	final public void writeTo(XmlElement owner, XmlSerializer s, String name) {
		try {
			s.startTag(null, name);
			s.text(text);
			s.endTag(null, name);
		} catch (Exception e) {
			System.err.println("stringType");
			System.err.println(e);
			throw new RuntimeException(e);
		}

	}

}
