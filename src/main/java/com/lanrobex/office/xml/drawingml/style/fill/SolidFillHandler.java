/*
 * Reads a DrawingML solidFill as fill kind 0 by driving one ColorChoice on the solidFill element
 * itself, instead of pushing it for the child.
 */
package com.lanrobex.office.xml.drawingml.style.fill;

import com.lanrobex.office.drawingml.style.ColorChoice;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * solidFill: its one colour child becomes colorValue.
 */
public final class SolidFillHandler extends PattFillHandler {
	private final ColorChoice color = new ColorChoice(this);

	public SolidFillHandler(FillSink sink) {
		super(sink, "solidFill", 0);
	}

	@Override
	public void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// The ColorChoice receives the same start, child and end calls as this element.
		color.startElement(qName, attributes, parser);
	}

	@Override
	public void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		color.startChild(parser, qName, attributes);
	}

	@Override
	protected void endElement(BaseXmlHandler parser) throws ParseException2 {
		color.endElement(parser);
		// The first registered colour moves from colorList to colorValue before the style goes to
		// the sink. If there is no colour, colorValue is left as it is.
		if (!style.colorList.isEmpty())
			style.colorValue = style.colorList.remove(0);
		super.endElement(parser);
	}
}
