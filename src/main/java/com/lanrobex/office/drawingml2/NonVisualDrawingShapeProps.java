/*
 * Writes a DrawingML shape non-visual properties element that carries a txBox attribute on every
 * successful write, followed by any listed children, in the DrawingML main namespace.
 */
package com.lanrobex.office.drawingml2;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class NonVisualDrawingShapeProps extends XmlElement {

	/**
	 * The default is the boolean converter's result for "false", and writeTo emits it through
	 * Boolean.toString, so txBox reads true or false. A null here throws after the start tag is
	 * already written.
	 */
	public Boolean textBox = Converter.BOOLEAN_CONVERTER.parse("false");

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement obj, XmlSerializer serializer,
			String tag) {
		try {
			NonVisualDrawingShapeProps real = (NonVisualDrawingShapeProps) obj;
			serializer.startTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);
			// Handle the attributes.
			serializer.attribute("", "txBox", real.textBox.toString());

			for (XmlElement child : real.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					tag);

		} catch (Exception e) {
			System.err.println("CT_NonVisualDrawingShapeProps");
			System.err.println(e);

			return;
		}
		return;
	}
}
