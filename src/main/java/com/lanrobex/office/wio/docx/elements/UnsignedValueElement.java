/*
 * Reads the val attribute of an element whose tag the caller chooses into an UnsignedDecimalNumber
 * and passes it on from the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.UnsignedDecimalNumber;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class UnsignedValueElement extends LeafElementHandler {
	public interface Listener {
		void accept(UnsignedDecimalNumber data);
	}

	private Listener listener;
	private UnsignedDecimalNumber data;

	public UnsignedValueElement(Listener listener, String tag) {
		super(tag);
		this.listener = listener;
		data = new UnsignedDecimalNumber();
		data.tag = tag;
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);
		
		String prefix = handler.findNamespaceByIndex(-1).prefix;
		String valAttr = attributes.getValue(prefix + "val");
		// The value stays a string and is not parsed or range-checked here, so a negative or
		// non-numeric val passes through unchanged.
		if (valAttr != null) data.value = valAttr;
		listener.accept(data);
	}
}
