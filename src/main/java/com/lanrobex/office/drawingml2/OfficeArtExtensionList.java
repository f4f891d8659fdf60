/*
 * Writes a DrawingML extension-list element with no attributes from its children list: a start tag
 * in the main namespace, each child, then the end tag.
 */
package com.lanrobex.office.drawingml2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class OfficeArtExtensionList extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	public List<Object> extensions = new ArrayList<Object>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			OfficeArtExtensionList real = (OfficeArtExtensionList) obj;
			serializer.startTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

			// Only entries in children are serialized here; each child is written under its own
			// tag.
			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}

			serializer.endTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

		} catch (Exception e) {
			System.err.println("CT_OfficeArtExtensionList");
			System.err.println(e);

			return;
		}
		return;
	}
}
