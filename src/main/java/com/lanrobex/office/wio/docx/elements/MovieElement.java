package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Relationship;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads an element that only names a relationship (subDoc, printerSettings, movie...; the tag
 * tells which) and reports it at the start tag.
 */
public final class MovieElement extends LeafElementHandler {
	public interface Listener {
		void accept(Relationship relationship);
	}

	private final Listener listener;
	private final Relationship model;

	public MovieElement(Listener listener, String tag) {
		super(tag);
		this.listener = listener;
		this.model = new Relationship();
		this.model.tag = tag;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String id = attributes.getValue(parser.findNamespaceByIndex(-200).prefix + "id");
		if (id != null) {
			model.id = id;
		}
		listener.accept(model);
	}
}
