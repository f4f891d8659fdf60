/*
 * Collects children through addChild and writes them as the content of a math-namespace element
 * named by the caller's tag, reading the list from the element argument; exceptions are printed
 * under CT_M and not rethrown.
 */
package com.lanrobex.office.math;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Matrix extends XmlElement {
	// attributes
	// none

	// children
	private List<XmlElement> children = new LinkedList<>();

	/** Appends the mPr or mr child; children are written in insertion order. */
	public final void addChild(XmlElement element) {
		children.add(element);
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			Matrix e = (Matrix) element;

			serializer.startTag("http://schemas.openxmlformats.org/officeDocument/2006/math", tag);

			for (XmlElement i : e.children) {
				// Each child writes itself under its own tag, so nesting in the output follows the
				// object tree.
				i.writeTo(i, serializer, i.tag);
			}

			serializer.endTag("http://schemas.openxmlformats.org/officeDocument/2006/math", tag);
		} catch (Exception e) {
			System.err.println("CT_M");
			System.err.println(e);
		}
	}
}
