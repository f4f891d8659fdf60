/*
 * Writes a macro sheet element with no namespace. A macro attribute and a published flag come
 * first, then the children appended through addChild in insertion order.
 */
package com.lanrobex.office.spreadsheet.drawing;

import com.lanrobex.office.ooxml.converter.Converter;
import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class MacroSheet extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * macro starts from the converter's parse of an empty input, and published starts from its
	 * parse of "false".
	 */
	public String macro = Converter.STRING_CONVERTER.parse("");
	public Boolean published = Converter.BOOLEAN_CONVERTER.parse("false");

	public final void addChild(XmlElement xmlElement) {
		children.add(xmlElement);
	}

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			MacroSheet macroSheet = (MacroSheet)element;
			serializer.startTag("", tag);
			// macro is written whenever it is non-null. published is written only when it is
			// non-null and true, as "1".
			if (macro != null)
				serializer.attribute("", "macro", macroSheet.macro.toString());
			if ((published != null) && (published))
				serializer.attribute("", "fPublished", "1");
			for (XmlElement xmlElement : macroSheet.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("", tag);
		} catch (Exception ex) {
			System.err.println("CT_Picture");
			System.err.println(ex);
		}
	}
}
