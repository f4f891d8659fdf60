/*
 * Reads id, author and date from a range-start marker into a TrackChange and passes it to the
 * listener from the start tag; the caller chooses the tag, so one class serves several element
 * names.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.TrackChange;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class RangeMarkerElement extends LeafElementHandler {
	public interface Listener {
		void accept(TrackChange data);
	}

	private Listener listener;
	private TrackChange data;

	/**
	 * The same tag string names both the handled element and data.tag, so the listener can tell
	 * which marker it got, for example customXmlDelRangeStart.
	 */
	public RangeMarkerElement(Listener listener, String tag) {
		super(tag);
		this.listener = listener;
		data = new TrackChange();
		data.tag = tag;
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);

		String prefix = handler.findNamespaceByIndex(-1).prefix;
		String idAttr = attributes.getValue(prefix + "id");
		if (idAttr != null) data.id = idAttr;
		String authorAttr = attributes.getValue(prefix + "author");
		if (authorAttr != null) data.author = authorAttr;
		String dateAttr = attributes.getValue(prefix + "date");
		if (dateAttr != null) data.date = dateAttr;
		listener.accept(data);
	}
}
