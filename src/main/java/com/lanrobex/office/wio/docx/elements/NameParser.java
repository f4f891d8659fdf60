/*
 * Produces a FormName holding the val attribute of a name element and reports it from
 * startElement, without waiting for a closing tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.FormName;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class NameParser extends LeafElementHandler {
	private FormName model;
	private NameListener listener;

	/**
	 * Name of the Current Form Field
	 */
	public interface NameListener {
		void accept(FormName formName);
	}

	public NameParser(NameListener listener) {
		super("name");
		this.listener = listener;
		this.model = new FormName();
		this.model.tag = "name";
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
		int wId = -1;
		String namespace2 = handler.findNamespaceByIndex(wId).prefix;
		// The key is the prefix of namespace index -1 followed by val; without that attribute, the
		// FormName is still delivered with value unchanged.
		String value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("val").toString());
		if (value != null) {
			this.model.value = value;
		}
		listener.accept(this.model);
	}
}
