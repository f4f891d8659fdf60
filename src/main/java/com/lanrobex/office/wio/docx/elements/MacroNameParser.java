/*
 * Reads a childless element into a MacroName model holding its val attribute, and reports the
 * model to the listener from the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.MacroName;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class MacroNameParser extends LeafElementHandler {
	public interface Listener {
		void accept(MacroName identifier);
	}

	private Listener listener;

	private MacroName model;

	public MacroNameParser(Listener listener, String goodbye) {
		super(goodbye);
		this.listener = listener;
		this.model = new MacroName();
		this.model.tag = "macroName";
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
		String localPrefix = handler.findNamespaceByIndex(-1).prefix;

		// The attribute is found by a qualified name built from the prefix of namespace index -1.
		// If it is absent, value keeps its default.
		String value = atts.getValue(localPrefix + "val");
		if (value != null)
			this.model.value = value;

		this.listener.accept(model);
	}
}
