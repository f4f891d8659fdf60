/*
 * Copies the type and val attributes of a helpText element into a FormHelpText and passes it to
 * the listener as soon as the element opens.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.FormHelpText;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class HelpTextParser extends LeafElementHandler {
	private FormHelpText model;
	private HelpTextListener listener;
	
	/**
	 * Specifies Help Text for a Form Field
	 */
	public interface HelpTextListener {
		void accept(FormHelpText element);	
	}

	public HelpTextParser(HelpTextListener listener) {
		super("helpText");
		this.listener = listener;
		this.model = new FormHelpText();
		this.model.tag = "helpText";
	}
	
	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
		final int namespaceNum = -1;
		// Attributes are looked up by qualified name, so the prefix of namespace index -1 is
		// joined to type and to val; either attribute may be missing on its own.
		String attributeNamespace = handler.findNamespaceByIndex(namespaceNum).prefix;
		String value = atts.getValue(new StringBuilder(String.valueOf(attributeNamespace)).append("type").toString());
		if (value != null) {
			this.model.type = value;
		}
		value = atts.getValue(new StringBuilder(String.valueOf(attributeNamespace)).append("val").toString());
		if (value != null) {
			this.model.value = value;
		}
		// The listener is called even when neither attribute is present.
		this.listener.accept(this.model);
	}
}
