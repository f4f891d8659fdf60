package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.ComplementTransform;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the complement transform of a colour (comp), an empty element, and reports it at the
 * start tag.
 */
public final class CompHandler extends LeafElementHandler {
	public interface Listener {
		void accept(ComplementTransform transform);
	}

	private final Listener listener;

	public CompHandler(Listener listener) {
		super(-1000, "comp");
		this.listener = listener;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		ComplementTransform transform = new ComplementTransform();
		transform.tag = "comp";
		listener.accept(transform);
	}
}
