/*
 * Turns an em element into an Emphasis whose value is the element's val attribute, and notifies
 * the listener from startElement because this handler has no children.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Emphasis;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class EmParser extends LeafElementHandler {
	private Emphasis model;
	private EmListener listener;

	/**
	 * Emphasis Mark
	 */
	public interface EmListener {
		void accept(Emphasis model);
	}

	public EmParser(EmListener listener) {
		super("em");
		this.listener = listener;
		this.model = new Emphasis();
		this.model.tag = "em";
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
		int wId = -1;
		String namespace2 = handler.findNamespaceByIndex(wId).prefix;
		// The lookup key is the prefix of namespace index -1 followed by val; if the attribute is
		// absent, the listener still gets the model with value untouched.
		String value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("val").toString());
		if (value != null) {
			this.model.value = value;
		}
		listener.accept(this.model);
	}
}
