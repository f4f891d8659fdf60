/*
 * Reads a DrawingML gradFill as fill kind 1. Each child of gsLst gets a ColorChoice that reports
 * its colour to this handler, which appends it to colorList.
 */
package com.lanrobex.office.xml.drawingml.style.fill;

import com.lanrobex.office.drawingml.style.ColorChoice;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * gradFill: the colour of each gradient stop (gsLst/gs), in document order, goes to colorList.
 */
public final class GradFillHandler extends PattFillHandler {

	public GradFillHandler(FillSink sink) {
		super(sink, "gradFill", 1);
	}

	@Override
	public void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		if (!localName(qName, parser).equals("gsLst")) {
			parser.skipElement();
			return;
		}
		// A new gsLst handler in the DrawingML namespace is made for each gsLst. Every child of
		// it, whatever its name, gets its own ColorChoice resolved through this handler.
		pushHandler(new BaseRule(-1000, "gsLst") {
			@Override
			public void startChild(BaseXmlHandler p, String name, Attributes a) throws SAXException {
				pushHandler(new ColorChoice(GradFillHandler.this), p, name, a);
			}
		}, parser, qName, attributes);
	}
}
