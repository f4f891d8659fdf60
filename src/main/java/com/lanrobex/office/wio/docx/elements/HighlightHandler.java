/*
 * Copies the prefixed val attribute of a highlight leaf element into a Highlight and gives it to
 * the callback at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Highlight;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class HighlightHandler extends LeafElementHandler {

	public interface Callback {
		void accept(Highlight value);
	}

	private Callback listener;
	private Highlight highlight;

	public HighlightHandler(Callback listener) {
		super("highlight");
		this.listener = listener;
		highlight = new Highlight();
		highlight.tag = "highlight";
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);

		// This is a qualified-name lookup: the prefix from namespace index -1 is prepended as is,
		// so a prefix "p:" reads "p:val".
		final String prefix = _interface.findNamespaceByIndex(-1).prefix;
		String val = attributes.getValue(prefix + "val");
		if (val != null) {
			highlight.value = val;
		}
		// The callback fires even without val, leaving value as the new object had it.
		listener.accept(highlight);
	}
}
