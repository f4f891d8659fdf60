/*
 * Reads a DrawingML pattFill as fill kind 2 and serves as the colour resolver for its subclasses.
 * Colour children report through registerColor, theme names are looked up in the sink's theme, and
 * the style goes to the sink when the element ends.
 */
package com.lanrobex.office.xml.drawingml.style.fill;

import com.lanrobex.office.drawingml.style.ColorChoice;
import com.lanrobex.office.drawingml.theme.ThemeData;
import com.lanrobex.office.graphics.Color;
import com.lanrobex.office.xml.BaseXmlHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * pattFill: the colours of its fgClr and bgClr children, in document order, go to colorList.
 */
public class PattFillHandler extends NoFillHandler implements ColorChoice.ColorResolver {

	public PattFillHandler(FillSink sink) {
		this(sink, "pattFill", 2);
	}

	/**
	 * Lets subclasses reuse this colour handling under another tag and fill kind.
	 */
	protected PattFillHandler(FillSink sink, String tag, int kind) {
		super(sink, tag, kind);
	}

	@Override
	public void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String tag = localName(qName, parser);
		if (tag.equals("fgClr") || tag.equals("bgClr"))
			pushHandler(new ColorChoice(this), parser, qName, attributes);
		else
			parser.skipElement();
	}

	@Override
	public final Color lookupColor(String colorName) {
		return getTheme().getColor(colorName);
	}

	@Override
	public final void registerColor(String colorName, Color color) {
		// The colour name is not kept; the colour is appended to the style made in startElement.
		style.colorList.add(color);
	}

	@Override
	public final ThemeData getTheme() {
		return sink.getTheme();
	}
}
