/*
 * Writes a two-cell anchor element with no namespace: an optional editAs attribute, then the
 * children appended through addChild in insertion order.
 */
package com.lanrobex.office.spreadsheet.drawing;

import com.lanrobex.office.ooxml.converter.Converter;
import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class TwoCellAnchor extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * editAs starts from the converter's parse of "twoCell". Setting it to null drops the
	 * attribute from the output.
	 */
	public String editAs = Converter.STRING_CONVERTER.parse("twoCell");

	public final void addChild(XmlElement xmlElement) {
		children.add(xmlElement);
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		// Exceptions are printed and swallowed.
		try {
			TwoCellAnchor twoCellAnchor = (TwoCellAnchor)element;
			serializer.startTag("", tag);
			if (editAs != null)
				serializer.attribute("", "editAs", twoCellAnchor.editAs.toString());
			for (XmlElement xmlElement : twoCellAnchor.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("", tag);
		} catch (Exception ex) {
			System.err.println("CT_TwoCellAnchor");
			System.err.println(ex);
		}
	}
}
