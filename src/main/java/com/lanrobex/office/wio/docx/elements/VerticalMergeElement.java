/*
 * Reads the val attribute of a vMerge element into a VMerge and passes it to the listener when the
 * start tag is seen.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.VMerge;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class VerticalMergeElement extends LeafElementHandler {
	public interface Listener {
		void accept(VMerge data);
	}

	private Listener listener;
	private VMerge data;

	public VerticalMergeElement(Listener listener) {
		super("vMerge");
		this.listener = listener;
		data = new VMerge();
		data.tag = "vMerge";
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);

		String prefix = handler.findNamespaceByIndex(-1).prefix;
		String valAttr = attributes.getValue(prefix + "val");
		// A vMerge without val is still delivered, with value left as the data object held it.
		if (valAttr != null) data.value = valAttr;
		listener.accept(data);
	}
}
