/*
 * Turns a vAlign start tag into one VerticalJc and hands it to the listener before the element
 * closes; no child elements are read.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.VerticalJc;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class CellVerticalAlignElement extends LeafElementHandler {
	public interface Listener {
		void accept(VerticalJc data);
	}

	private Listener listener;
	/**
	 * Built once in the constructor and reused: startElement sets only the attributes that are
	 * present, so a missing val leaves value as the object already held it.
	 */
	private VerticalJc data;

	public CellVerticalAlignElement(Listener listener) {
		super("vAlign");
		this.listener = listener;
		data = new VerticalJc();
		data.tag = "vAlign";
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);

		String prefix = handler.findNamespaceByIndex(-1).prefix;
		String valAttr = attributes.getValue(prefix + "val");
		if (valAttr != null) data.value = valAttr;
		listener.accept(data);
	}
}
