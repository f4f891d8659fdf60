/*
 * Reads a childless numRestart element into a NumberingRestart model with its val attribute, and
 * hands the model to the listener from the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.NumberingRestart;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class NumRestartParser extends LeafElementHandler {
	public interface Listener {
		void accept(NumberingRestart identifier);
	}

	private Listener listener;

	private NumberingRestart model;

	public NumRestartParser(Listener listener) {
		super("numRestart");
		this.listener = listener;
		this.model = new NumberingRestart();
		this.model.tag = "numRestart";
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
		// val is matched as the prefix of namespace index -1 plus "val". When it is absent, the
		// model still reaches the listener with val unset.
		String localPrefix = handler.findNamespaceByIndex(-1).prefix;

		String value = atts.getValue(localPrefix + "val");
		if (value != null)
			this.model.val = value;

		this.listener.accept(model);
	}
}
