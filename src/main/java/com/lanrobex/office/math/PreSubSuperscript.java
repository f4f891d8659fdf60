/*
 * Writes an OMML element in the Office Math namespace under the caller's tag name. It emits each
 * entry of elements in list order, each under the tag that entry carries. Exceptions are printed
 * with CT_SPre and are not rethrown.
 */
package com.lanrobex.office.math;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class PreSubSuperscript extends XmlElement {
	private List<XmlElement> elements = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			PreSubSuperscript e = (PreSubSuperscript) element;
			serializer.startTag("http://schemas.openxmlformats.org/officeDocument/2006/math", tag);
			for (XmlElement e1 : e.elements) {
				e1.writeTo(e1, serializer, e1.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/officeDocument/2006/math", tag);
		} catch (Exception ex) {
			System.err.println("CT_SPre");
			System.err.println(ex);
		}
	}
}
