/*
 * Turns a childless element, named by the caller, into a Markup model that carries its id
 * attribute. The model is reported to the listener as soon as the start tag is read, because a
 * leaf handler has no children to wait for.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Markup;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class ElementIdParser extends LeafElementHandler {
	public interface Listener {
		void accept(Markup identifier);
	}

	private Listener listener;

	private Markup model;

	public ElementIdParser(Listener listener, String goodbye) {
		super(goodbye);
		this.listener = listener;
		this.model = new Markup();
		this.model.tag = goodbye;
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
		String localPrefix = handler.findNamespaceByIndex(-1).prefix;

		String value = atts.getValue(localPrefix + "id");
		if (value != null)
			this.model.id = value;

		this.listener.accept(model);
	}
}
