/*
 * Reads the numberingChange start tag into a TrackChangeNumbering, copying id, author, date and
 * original when they are present, and passes it to the listener at once.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.TrackChangeNumbering;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class NumberingChangeElement extends LeafElementHandler {
	public interface Listener {
		void accept(TrackChangeNumbering data);
	}

	private Listener listener;
	private TrackChangeNumbering data;

	public NumberingChangeElement(Listener listener) {
		super("numberingChange");
		this.listener = listener;
		data = new TrackChangeNumbering();
		data.tag = "numberingChange";
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);

		// Attributes are matched by qualified name: the prefix of the namespace found at index -1
		// is joined to each local name, with no separator added here.
		String prefix = handler.findNamespaceByIndex(-1).prefix;
		String idAttr = attributes.getValue(prefix + "id");
		if (idAttr != null) data.id = idAttr;
		String authorAttr = attributes.getValue(prefix + "author");
		if (authorAttr != null) data.author = authorAttr;
		String dateAttr = attributes.getValue(prefix + "date");
		if (dateAttr != null) data.date = dateAttr;
		String originalAttr = attributes.getValue(prefix + "original");
		if (originalAttr != null) data.original = originalAttr;
		// Delivery happens on the start tag, so the listener has the object before any end event
		// for this element.
		listener.accept(data);
	}
}
