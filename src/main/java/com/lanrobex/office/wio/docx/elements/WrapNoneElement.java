/*
 * Reports a wrapNone element as a WrapNone with only its tag set; no attributes or children are
 * read.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.wordprocessing.drawing.WrapNone;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class WrapNoneElement extends LeafElementHandler {
	public interface Listener {
		void accept(WrapNone data);
	}

	private Listener listener;
	private WrapNone data;

	public WrapNoneElement(Listener listener) {
		super(-1001, "wrapNone");
		this.listener = listener;
		data = new WrapNone();
		data.tag = "wrapNone";
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);
		// The listener fires from startElement, so the presence of the element is the only
		// information passed on.
		listener.accept(data);
	}
}
