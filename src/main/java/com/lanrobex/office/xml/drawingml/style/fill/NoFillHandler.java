package com.lanrobex.office.xml.drawingml.style.fill;

import com.lanrobex.office.drawingml.theme.FormatStyle;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * noFill, and the base of the other fill handlers: a FormatStyle of one kind goes to the sink
 * when the element ends.
 */
public class NoFillHandler extends LeafElementHandler {
	protected final FillSink sink;
	protected FormatStyle style;
	private final int kind;

	public NoFillHandler(FillSink sink) {
		this(sink, "noFill", -1);
	}

	protected NoFillHandler(FillSink sink, String tag, int kind) {
		super(-1000, tag);
		this.sink = sink;
		this.kind = kind;
	}

	@Override
	public void startElement(String qName, org.xml.sax.Attributes attributes, BaseXmlHandler parser)
			throws ParseException2 {
		style = new FormatStyle();
		style.color = kind;
		style.visible = kind != -1;
	}

	@Override
	protected void endElement(BaseXmlHandler parser) throws ParseException2 {
		sink.addStyle(style);
	}
}
