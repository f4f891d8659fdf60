/*
 * Copies the w and space attributes of a col element into a Column and passes it to the sink from
 * startElement, leaving both as strings.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Column;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class ColHandler extends LeafElementHandler {
	private ColSink listener;
	private Column model;

	public static interface ColSink {
		void accept(Column o);
	}

	public ColHandler(ColSink listener) {
		super("col");
		this.listener = listener;
		this.model = new Column();
		this.model.tag = "col";
	}

	@Override
	public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(s, attributes, handler);
		// Keys are the prefix of the namespace at index -1 followed directly by the name; "w:" and
		// "w" give "w:w".
		final String prefix = handler.findNamespaceByIndex(-1).prefix;
		String s2 = attributes.getValue(prefix + "w");
		// Absent attributes leave their fields unchanged, and the sink is called either way.
		if (s2 != null) {
			model.w = s2;
		}
		String s3 = attributes.getValue(prefix + "space");
		if (s3 != null) {
			model.space = s3;
		}
		listener.accept(model);
	}

}
