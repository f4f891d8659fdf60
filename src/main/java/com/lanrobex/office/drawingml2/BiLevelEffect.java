package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Bi Level Effect
 */
public class BiLevelEffect extends XmlElement {

	public String thresh;

	private List<XmlElement> children;

	public BiLevelEffect() {
		super();
		children = new LinkedList<XmlElement>();
	}

	/**
	 * thresh has no default and must be set before writing. A null throws before the start tag, is
	 * printed, and the element is left out whole.
	 */
	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			BiLevelEffect theElement = (BiLevelEffect) __e;
			String thresh = theElement.thresh.toString();
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			serializer.attribute("", "thresh", thresh);
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_BiLevelEffect");
			System.err.println(e);
		}
	}
}
