/*
 * Reads the val and hRule attributes of a trHeight leaf element into a Height and reports it from
 * the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Height;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class TrHeightHandler extends LeafElementHandler {

	public interface Callback {
		void accept(Height value);
	}

	private Callback listener;
	private Height trHeight;

	public TrHeightHandler(Callback listener) {
		super("trHeight");
		this.listener = listener;
		trHeight = new Height();
		trHeight.tag = "trHeight";
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);

		// One prefix serves both lookups, and it is joined directly to each attribute name for a
		// qualified-name match. For example, a prefix "p:" gives "p:val" and "p:hRule".
		final String prefix = _interface.findNamespaceByIndex(-1).prefix;
		String val = attributes.getValue(prefix + "val");
		if (val != null) {
			trHeight.value = val;
		}
		String hRule = attributes.getValue(prefix + "hRule");
		if (hRule != null) {
			trHeight.hRule = hRule;
		}
		// The callback fires whether or not either attribute was found, so both fields may be left
		// as the new object had them.
		listener.accept(trHeight);
	}
}
