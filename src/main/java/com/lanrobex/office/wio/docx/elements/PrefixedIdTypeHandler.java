/*
 * Parses a leaf element whose name is given by the caller into a HeaderFooterReference, copying
 * its prefixed id and type attributes and reporting the object from the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.HeaderFooterReference;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class PrefixedIdTypeHandler extends LeafElementHandler {

	public interface Callback {
		void accept(HeaderFooterReference value);
	}

	private Callback listener;
	private HeaderFooterReference element;

	public PrefixedIdTypeHandler(Callback listener, String localName) {
		super(localName);
		this.listener = listener;
		element = new HeaderFooterReference();
		// The caller's element name becomes the tag, so one class serves any element with this id
		// and type shape.
		element.tag = localName;
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);

		final String prefix = _interface.findNamespaceByIndex(-1).prefix;
		String id = attributes.getValue(prefix + "id");
		if (id != null) {
			element.id = id;
		}
		String type = attributes.getValue(prefix + "type");
		if (type != null) {
			element.type = type;
		}
		// The object is reported even when both attributes are missing.
		listener.accept(element);
	}
}
