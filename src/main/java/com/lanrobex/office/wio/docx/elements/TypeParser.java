/*
 * Produces a FormFieldTextType from a type element's val attribute and reports it from
 * startElement; TextInputParser is one listener that receives it this way.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.FormFieldTextType;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class TypeParser extends LeafElementHandler {
	private FormFieldTextType model;
	private TypeListener listener;

	/**
	 * Form Field Text Box Type
	 */
	public interface TypeListener {
		void accept(FormFieldTextType formFieldTextType);
	}

	public TypeParser(TypeListener listener) {
		super("type");
		this.listener = listener;
		this.model = new FormFieldTextType();
		this.model.tag = "type";
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
		int wId = -1;
		String namespace2 = handler.findNamespaceByIndex(wId).prefix;
		// The attribute key is the prefix of namespace index -1 followed directly by val; if it is
		// missing, the listener still gets the model with value unchanged.
		String value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("val").toString());
		if (value != null) {
			this.model.value = value;
		}
		listener.accept(this.model);
	}
}
