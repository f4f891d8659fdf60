/*
 * Writes a tint element in the DrawingML main namespace with hue and amt always present, followed
 * by any children. Both attributes start from converter-parsed defaults, so a fresh instance
 * writes them with no setup.
 */
package com.lanrobex.office.drawingml2;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Tint Effect
 */
public class TintEffect extends XmlElement {

	public Integer hue = Converter.INTEGER_CONVERTER.parse("0");

	public String amt = Converter.STRING_CONVERTER.parse("0%");

	private List<XmlElement> children;

	public TintEffect() {
		super();
		children = new LinkedList<XmlElement>();
	}

	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			TintEffect theElement = (TintEffect) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			// This attribute is written unconditionally, so a null hue throws after the start tag
			// and skips the rest of the element.
			serializer.attribute("", "hue", theElement.hue.toString());
			serializer.attribute("", "amt", theElement.amt.toString());
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_TintEffect");
			System.err.println(e);
		}
	}
}
