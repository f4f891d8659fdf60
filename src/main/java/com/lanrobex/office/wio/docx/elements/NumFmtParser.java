/*
 * Reads a childless numFmt element into a NumberFormat model with its val and format attributes,
 * and delivers the model to the listener at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.NumberFormat;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class NumFmtParser extends LeafElementHandler {
	public interface Listener {
		void accept(NumberFormat identifier);
	}

	private Listener listener;

	private NumberFormat model;

	public NumFmtParser(Listener listener) {
		super("numFmt");
		this.listener = listener;
		this.model = new NumberFormat();
		this.model.tag = "numFmt";
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
		// Both attribute names are qualified with the prefix of namespace index -1. Either
		// attribute may be missing, and the matching field then keeps its default.
		String localPrefix = handler.findNamespaceByIndex(-1).prefix;

		String value = atts.getValue(localPrefix + "val");
		if (value != null)
			this.model.val = value;

		value = atts.getValue(localPrefix + "format");
		if (value != null)
			this.model.format = value;

		this.listener.accept(model);
	}
}
