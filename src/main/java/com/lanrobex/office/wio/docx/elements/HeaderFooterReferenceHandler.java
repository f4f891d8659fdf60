package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.HeaderFooterReference;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a headerReference or footerReference (the tag tells which): its type and the relationship
 * id of the part that holds the header or footer.
 */
public final class HeaderFooterReferenceHandler extends LeafElementHandler {
	public interface Callback {
		void accept(HeaderFooterReference ref);
	}

	private final Callback listener;
	private final HeaderFooterReference model;

	public HeaderFooterReferenceHandler(Callback listener, String tag) {
		super(tag);
		this.listener = listener;
		this.model = new HeaderFooterReference();
		this.model.tag = tag;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String value = attributes.getValue(parser.findNamespaceByIndex(-1).prefix + "type");
		if (value != null) {
			model.type = value;
		}
		value = attributes.getValue(parser.findNamespaceByIndex(-200).prefix + "id");
		if (value != null) {
			model.id = value;
		}
		listener.accept(model);
	}
}
