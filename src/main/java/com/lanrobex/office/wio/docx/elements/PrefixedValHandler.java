/*
 * Parses a leaf element named by the caller into a HalfPointMeasure, storing its prefixed val
 * attribute as an unparsed string and passing the object to the callback at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.HalfPointMeasure;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class PrefixedValHandler extends LeafElementHandler {

	public interface Callback {
		void accept(HalfPointMeasure value);
	}

	private Callback listener;
	private HalfPointMeasure element;

	public PrefixedValHandler(Callback listener, String localName) {
		super(localName);
		this.listener = listener;
		element = new HalfPointMeasure();
		// The constructor argument is both the matched element name and the tag.
		element.tag = localName;
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);

		final String prefix = _interface.findNamespaceByIndex(-1).prefix;
		// With no val attribute, value keeps its initial state, but the callback still fires.
		String val = attributes.getValue(prefix + "val");
		if (val != null) {
			element.value = val;
		}
		listener.accept(element);
	}
}
