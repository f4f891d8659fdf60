/*
 * Collects the revision id, author and date of a tracked-change element at its start tag, gathers
 * the child elements that the RunContentHandler base passes to add, and reports the finished
 * RunTrackChange to the sink once the element ends.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.RunTrackChange;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a tracked change around runs (ins, del, moveFrom or moveTo; the tag tells which) with its author and date, reported when the element ends.
 */
public final class TrackChangeHandler extends RunContentHandler {
	private final LineNumberSink listener;
	private final RunTrackChange model;

	public TrackChangeHandler(LineNumberSink listener, String tag) {
		super(tag);
		this.listener = listener;
		this.model = new RunTrackChange();
		this.model.tag = tag;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// id, author and date are read under the prefix of namespace index -1; a missing one
		// leaves its field as it was.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		if ((value = attributes.getValue(prefix + "id")) != null) {
			model.revisionId = value;
		}
		if ((value = attributes.getValue(prefix + "author")) != null) {
			model.author = value;
		}
		if ((value = attributes.getValue(prefix + "date")) != null) {
			model.date = value;
		}
	}

	@Override
	protected final void add(XmlElement child) {
		model.addChild(child);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		// Reporting at the end tag rather than the start means the listener gets the record with
		// all its children.
		listener.accept(model);
	}
}
