/*
 * Emits a DrawingML main-namespace start tag under the caller's name and writes each held child in
 * list order. It closes with the end tag and has no attributes of its own. Exceptions are reported
 * on standard error and then dropped rather than passed up.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Alpha Modulate Effect
 */
public class AlphaModulateEffect extends XmlElement {

	private List<XmlElement> children;

	public AlphaModulateEffect() {
		super();
		children = new LinkedList<XmlElement>();
	}

	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			AlphaModulateEffect theElement = (AlphaModulateEffect) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			// This line is reached only if every child wrote without throwing; an exception in any
			// child skips this end tag and leaves the start tag open.
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_AlphaModulateEffect");
			System.err.println(e);
		}
	}
}
