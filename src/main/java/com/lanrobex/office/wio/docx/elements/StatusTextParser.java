/*
 * Reads the type and val attributes of a statusText element into a FormFieldStatusText and
 * delivers it at once from startElement, in the same way HelpTextParser handles helpText.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.FormFieldStatusText;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class StatusTextParser extends LeafElementHandler {
	private FormFieldStatusText model;
	private StatusTextListener listener;

	/**
	 * Specifies Status Text for a Form Field
	 */
	public interface StatusTextListener {
		void accept(FormFieldStatusText element);	
	}

	public StatusTextParser(StatusTextListener listener) {
		super("statusText");
		this.listener = listener;
		this.model = new FormFieldStatusText();
		this.model.tag = "statusText";
	}
	
	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
		final int namespaceNum = -1;
		// The prefix of namespace index -1 is prepended to type and val because
		// Attributes.getValue(String) looks up qualified names; each attribute is optional on its
		// own.
		String attributeNamespace = handler.findNamespaceByIndex(namespaceNum).prefix;
		String value = atts.getValue(new StringBuilder(String.valueOf(attributeNamespace)).append("type").toString());
		if (value != null) {
			this.model.type = value;
		}
		value = atts.getValue(new StringBuilder(String.valueOf(attributeNamespace)).append("val").toString());
		if (value != null) {
			this.model.value = value;
		}
		// The listener fires whether or not any attribute was found.
		this.listener.accept(this.model);
	}
}
