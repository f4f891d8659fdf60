package com.lanrobex.office.xml.drawingml.style.fill;

import com.lanrobex.office.drawingml.BlipRef;
import com.lanrobex.office.drawingml.theme.FormatStyle;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * A blipFill in a fill list: read as drawingml.style's BlipFillHandler reads it, and taken as a
 * picture fill.
 */
public final class BlipFillHandler extends com.lanrobex.office.drawingml.style.BlipFillHandler {
	private final FillSink sink;

	public BlipFillHandler(FillSink sink) {
		super(new BlipRef());
		this.sink = sink;
	}

	@Override
	protected void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		FormatStyle style = new FormatStyle();
		style.color = 3;
		style.visible = true;
		sink.addStyle(style);
	}
}
