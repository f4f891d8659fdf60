/*
 * Reads the val and id attributes of a fitText element into a FitText and reports it at once from
 * startElement, as this leaf handler has no children.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.FitText;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class FitTextParser extends LeafElementHandler {
	private FitText model;
	private FitTextListener listener;

	/**
	 * Compressed Text Spacing
	 */
	public interface FitTextListener {
		void accept(FitText fitText);
	}

	public FitTextParser(FitTextListener listener) {
		super("fitText");
		this.listener = listener;
		this.model = new FitText();
		this.model.tag = "fitText";
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
		int wId = -1;
		// Both attribute names are built as the prefix of namespace index -1 followed by the local
		// name, for example that prefix plus val, because Attributes.getValue(String) matches
		// qualified names.
		String namespace2 = handler.findNamespaceByIndex(wId).prefix;
		String value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("val").toString());
		if (value != null) {
			this.model.value = value;
		}
		value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("id").toString());
		if (value != null) {
			this.model.id = value;
		}
		listener.accept(this.model);
	}
}
