/*
 * Models a wordprocessing shape with typed public fields for its parts and a public children list.
 * writeTo emits only the normalEastAsianFlow attribute and the children list, and any failure is
 * printed and then rethrown.
 */
package com.lanrobex.office.wordprocessing.drawing;

import com.lanrobex.office.ooxml.converter.Converter;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.drawingml2.NonVisualConnectorProperties;
import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.drawingml2.NonVisualDrawingShapeProps;
import com.lanrobex.office.drawingml2.OfficeArtExtensionList;
import com.lanrobex.office.drawingml2.ShapeProperties;
import com.lanrobex.office.drawingml2.ShapeStyle;
import com.lanrobex.office.drawingml2.TextBodyProperties;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class WordprocessingShape extends XmlElement {

	/**
	 * These typed fields are not read by writeTo, and no method here fills them. A part is written
	 * only if it is also placed in children.
	 */
	public NonVisualDrawingProps nonVisualDrawingProps;
	public NonVisualDrawingShapeProps nonVisualDrawingShapeProps;
	public NonVisualConnectorProperties nonVisualConnectorProperties;
	public ShapeProperties shapeProperties;
	public ShapeStyle shapeStyle;
	public OfficeArtExtensionList extensionList;
	public TextboxInfo textboxInfo;
	public LinkedTextboxInformation linkedTextboxInformation;
	public TextBodyProperties textBodyProperties;
	/**
	 * normalEastAsianFlow starts from the converter's parse of "false" and is written with
	 * Boolean's toString, so the attribute reads "true" or "false", not "1" or "0". A null value
	 * throws and is rethrown.
	 */
	public Boolean normalEastAsianFlow = Converter.BOOLEAN_CONVERTER.parse("false");
	
	/**
	 * The list is public and has no add method, so callers append to it directly, in the order the
	 * parts are to be written.
	 */
	public List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			WordprocessingShape wordprocessingShape = (WordprocessingShape)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
			serializer.attribute("", "normalEastAsianFlow", wordprocessingShape.normalEastAsianFlow.toString());
			for (XmlElement xmlElement : wordprocessingShape.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception ex) {
			System.err.println("CT_WordprocessingShape");
			System.err.println(ex);
			throw new RuntimeException(ex);
		}
	}
}
