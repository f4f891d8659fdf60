/*
 * Writes a wrap-none element in the wordprocessing drawing namespace with no attributes: only its
 * start tag, its listed children and its end tag.
 */
package com.lanrobex.office.wordprocessing.drawing;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WrapNone extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			// Errors, including a failed cast, are printed and swallowed.
			WrapNone wrapNone = (WrapNone)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
			for (XmlElement xmlElement : wrapNone.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception ex) {
			System.err.println("CT_WrapNone");
			System.err.println(ex);
		}
	}
}
