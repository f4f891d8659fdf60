/*
 * Captures the val attribute of a vertAlign element as a VerticalAlignRun and delivers it to the
 * listener from startElement.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.VerticalAlignRun;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class VerticalAlignElement extends LeafElementHandler {
	public interface Listener {
		void accept(VerticalAlignRun data);
	}

	private Listener listener;
	private VerticalAlignRun data;

	public VerticalAlignElement(Listener listener) {
		super("vertAlign");
		this.listener = listener;
		data = new VerticalAlignRun();
		data.tag = "vertAlign";
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);

		// The lookup joins the prefix of namespace index -1 to "val"; an element without that
		// qualified attribute is still delivered, with value not set by this call.
		String prefix = handler.findNamespaceByIndex(-1).prefix;
		String valAttr = attributes.getValue(prefix + "val");
		if (valAttr != null) data.value = valAttr;
		listener.accept(data);
	}
}
