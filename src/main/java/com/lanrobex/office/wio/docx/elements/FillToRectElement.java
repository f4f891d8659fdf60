package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.RelativeRect;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a rectangle given by its insets in thousandths of a percent (fillToRect, fillRect,
 * srcRect...; the tag tells which) and reports it at the start tag.
 */
public final class FillToRectElement extends LeafElementHandler {
	public interface Listener {
		void accept(RelativeRect rect);
	}

	private final Listener listener;
	private final RelativeRect model = new RelativeRect();

	public FillToRectElement(Listener listener, String tag) {
		super(-1000, tag);
		this.listener = listener;
		model.tag = tag;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		model.left = attributes.getValue("l");
		model.top = attributes.getValue("t");
		model.right = attributes.getValue("r");
		model.bottom = attributes.getValue("b");
		listener.accept(model);
	}
}
