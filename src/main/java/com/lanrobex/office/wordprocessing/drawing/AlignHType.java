/*
 * Writes an element in the wordprocessing-drawing namespace whose text is value, followed by any
 * children; exceptions are printed as ST_AlignHType and not rethrown.
 */
package com.lanrobex.office.wordprocessing.drawing;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class AlignHType extends XmlElement {
	// text content
	public String value;

	// children
	private List<XmlElement> children = new LinkedList<>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			AlignHType e = (AlignHType) element;

			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);

			// value must be non-null, since toString on null throws; the text is emitted before
			// any child element.
			serializer.text(e.value.toString());

			for (XmlElement i : e.children) {
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception e) {
			System.err.println("ST_AlignHType");
			System.err.println(e);
		}
	}
}
