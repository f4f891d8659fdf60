/*
 * Reads a childless lock element into a DocumentLock model with its val attribute. The model goes
 * to the listener directly from the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.DocumentLock;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class LockParser extends LeafElementHandler {
	public interface Listener {
		void accept(DocumentLock identifier);
	}

	private Listener listener;

	private DocumentLock model;

	public LockParser(Listener listener) {
		super("lock");
		this.listener = listener;
		this.model = new DocumentLock();
		this.model.tag = "lock";
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
		// val is looked up by qualified name, the prefix of namespace index -1 joined to "val". If
		// the attribute is missing, value keeps its default.
		String localPrefix = handler.findNamespaceByIndex(-1).prefix;

		String value = atts.getValue(localPrefix + "val");
		if (value != null)
			this.model.value = value;

		this.listener.accept(model);
	}
}
