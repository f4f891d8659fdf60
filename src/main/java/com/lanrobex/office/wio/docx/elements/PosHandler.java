/*
 * Fills a FootnotePosition from the val attribute of a pos element, looked up under the prefix of
 * the namespace at index -1, and reports it from startElement. FootnotePrHandler adds the result
 * to its properties.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.FootnotePosition;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Reads the val attribute of a pos element into a {@link FootnotePosition}.
 */
public final class PosHandler extends LeafElementHandler {
	private PosCallback callback;

	private FootnotePosition model;

	public interface PosCallback {
		void onPos(FootnotePosition model);
	}

	public PosHandler(PosCallback callback) {
		super("pos");
		this.callback = callback;
		model = new FootnotePosition();
		model.tag = "pos";
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		super.startElement(uri, attrs, reader);
		String w = reader.findNamespaceByIndex(-1).prefix;
		String value = attrs.getValue(w + "val");
		if (value != null) {
			// The value stays text. Without val, the callback still fires with the field
			// unchanged.
			model.value = value;
		}
		callback.onPos(model);
	}

}
