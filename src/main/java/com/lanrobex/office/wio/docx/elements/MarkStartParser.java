/*
 * Builds a MarkupRange model from a childless element named by the caller. Its id and
 * displacedByCustomXml attributes are copied, and the model goes to the listener as soon as the
 * start tag is processed.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.MarkupRange;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class MarkStartParser extends LeafElementHandler {
	public interface Listener {
		void accept(MarkupRange identifier);
	}

	private Listener listener;

	private MarkupRange model;

	public MarkStartParser(Listener listener, String goodbye) {
		super(goodbye);
		this.listener = listener;
		this.model = new MarkupRange();
		this.model.tag = goodbye;
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
		String localPrefix = handler.findNamespaceByIndex(-1).prefix;

		String value = atts.getValue(localPrefix + "id");
		if (value != null)
			this.model.id = value;

		// Both attributes share the prefix of namespace index -1. A tag with neither attribute
		// still yields a model, with only its tag set.
		value = atts.getValue(localPrefix + "displacedByCustomXml");
		if (value != null)
			this.model.displacedByCustomXml = value;

		this.listener.accept(model);
	}
}
