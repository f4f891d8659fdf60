/*
 * Turns a pos element into an EdnPos holding its val attribute and hands it to the listener from
 * startElement; EndnotePrParser is one such listener and appends it to its model.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.EdnPos;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class PosParser extends LeafElementHandler {
	private EdnPos model;
	private PosListener listener;

	/**
	 * Endnote Placement
	 */
	public interface PosListener {
		void accept(EdnPos ednPos);
	}

	public PosParser(PosListener listener) {
		super("pos");
		this.listener = listener;
		this.model = new EdnPos();
		this.model.tag = "pos";
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
		int wId = -1;
		String namespace2 = handler.findNamespaceByIndex(wId).prefix;
		// Looked up by qualified name, as the prefix of namespace index -1 followed by val; when
		// it is absent, value is left as created.
		String value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("val").toString());
		if (value != null) {
			this.model.value = value;
		}
		listener.accept(this.model);
	}
}
