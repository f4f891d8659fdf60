/*
 * Reads the val attribute of a textDirection element into a TextDirection record and passes that
 * record to the listener at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.TextDirection;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads a text flow direction (textDirection).
 */
public final class TextDirectionHandler extends LeafElementHandler {
	public interface Listener {
		void accept(TextDirection value);
	}

	private final Listener listener;
	private final TextDirection model;

	public TextDirectionHandler(Listener listener) {
		super("textDirection");
		this.listener = listener;
		this.model = new TextDirection();
		this.model.tag = "textDirection";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// Attributes are looked up by qualified name, so val needs the prefix the parser gives for
		// namespace index -1.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		// Without val the field keeps its previous value, since one record serves every element
		// this handler reads.
		if ((value = attributes.getValue(prefix + "val")) != null) {
			model.val = value;
		}
		listener.accept(model);
	}
}
