package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Text;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.TextElementHandler;
import org.xml.sax.Attributes;

/**
 * Reads the text of one element (t, delText, instrText, delInstrText, fldData...; the tag tells
 * which) into a Text, reported when the element ends.
 */
public final class FldDataHandler extends TextElementHandler {
	public interface FldDataListener {
		void accept(Text text);
	}

	private final FldDataListener listener;
	private final Text model;

	public FldDataHandler(FldDataListener listener, String tag) {
		super(-1, tag);
		this.listener = listener;
		this.model = new Text();
		this.model.tag = tag;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		model.space = attributes.getValue("xml:space");
	}

	@Override
	protected final void setText(String text) {
		model.value = text;
		listener.accept(model);
	}
}
