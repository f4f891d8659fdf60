/*
 * Writes a non-visual drawing properties element in the empty namespace, not the DrawingML main
 * one. It carries a required id and name, optional descr, hidden and title attributes, then its
 * children.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class NonVisualDrawingProps extends XmlElement {

	public String shapeId;
	public String shapeName;
	public String description;
	public String hidden2;
	public String title;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			// The id and name must be set; the other attributes are left out while they are null.
			NonVisualDrawingProps real = (NonVisualDrawingProps) obj;
			// Both id and name are converted before startTag, so a null in either throws before
			// anything is written, and the catch leaves no partial element behind.
			String id = real.shapeId.toString();
			String name = real.shapeName.toString();
			serializer.startTag("", tag);
			// Handle the attributes.
			serializer.attribute("", "id", id);
			serializer.attribute("", "name", name);
			// Each optional value is written unchanged as its string; for example, hidden2 set to
			// "1" writes hidden="1", and null omits the attribute.
			if (real.description != null)
				serializer.attribute("", "descr", real.description);
			if (real.hidden2 != null)
				serializer.attribute("", "hidden", real.hidden2);
			if (real.title != null)
				serializer.attribute("", "title", real.title);

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("", tag);

		} catch (Exception e) {
			System.err.println("CT_NonVisualDrawingProps");
			System.err.println(e);

			return;
		}
		return;
	}
}
