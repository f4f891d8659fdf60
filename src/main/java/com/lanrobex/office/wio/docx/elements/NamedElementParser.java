/*
 * Handles any empty element whose local name is given at construction, recording that name as the
 * tag of a WordEmpty and reporting it from startElement; no attributes are read.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.WordEmpty;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class NamedElementParser extends LeafElementHandler {
	private WordEmpty model;
	private NamedElementListener listener;

	/**
	 * Receives an empty element with the given name
	 */
	public interface NamedElementListener {
		void accept(WordEmpty wordEmpty);
	}

	public NamedElementParser(NamedElementListener listener, String localName) {
		super(localName);
		this.listener = listener;
		this.model = new WordEmpty();
		// The same localName serves as the element name passed to the base class and as the
		// model's tag, so one class covers many empty elements.
		this.model.tag = localName;
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
		listener.accept(this.model);
	}
}
