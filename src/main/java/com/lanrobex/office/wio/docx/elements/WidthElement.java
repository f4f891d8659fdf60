/*
 * Reads the val attribute of a w element into a TextScale record, kept as text, and passes it to
 * the listener at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.TextScale;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the horizontal text scale of a run (w, in percent) and reports it at the start tag.
 */
public final class WidthElement extends LeafElementHandler {
	public interface Listener {
		void accept(TextScale value);
	}

	private final Listener listener;
	private final TextScale model;

	public WidthElement(Listener listener) {
		super("w");
		this.listener = listener;
		this.model = new TextScale();
		this.model.tag = "w";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// val carries the prefix of namespace index -1; when it is missing the record keeps its
		// previous value, since one record serves each element this handler reads.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		if ((value = attributes.getValue(prefix + "val")) != null) {
			model.value = value;
		}
		listener.accept(model);
	}
}
