/*
 * Reads the val attribute of a leaf element into a StringValue tagged with the element's name, and
 * reports it at once from startElement. One handler class serves many tags, and receivers such as
 * StylesHandler.Style tell the values apart by tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the val attribute of an element (rStyle, docPart, header...; the tag tells which) into a StringValue.
 */
public final class StringValueHandler extends LeafElementHandler {
	public interface Listener {
		void accept(StringValue value);
	}

	private final Listener listener;
	private final StringValue model;

	public StringValueHandler(Listener listener, String tag) {
		super(tag);
		this.listener = listener;
		this.model = new StringValue();
		this.model.tag = tag;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		// A missing val still reports the value, with value not set by this handler.
		if ((value = attributes.getValue(prefix + "val")) != null) {
			model.value = value;
		}
		listener.accept(model);
	}
}
