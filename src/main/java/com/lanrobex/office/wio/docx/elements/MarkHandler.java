/*
 * Fills a FootnoteEndnoteRef from the start tag alone and reports it immediately. The
 * caller-supplied tag names both the matched element and the model. Attributes are looked up under
 * the prefix of the namespace at index -1.
 */
package com.lanrobex.office.wio.docx.elements;

import java.math.BigInteger;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.FootnoteEndnoteRef;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Reads the customMarkFollows and id attributes of a footnote or endnote
 * reference into a {@link FootnoteEndnoteRef}.
 */
public final class MarkHandler extends LeafElementHandler {
	private MarkCallback callback;

	private FootnoteEndnoteRef model;

	public interface MarkCallback {
		void onMark(FootnoteEndnoteRef model);
	}

	public MarkHandler(MarkCallback callback, String tag) {
		super(tag);
		this.callback = callback;
		model = new FootnoteEndnoteRef();
		model.tag = tag;
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		super.startElement(uri, attrs, reader);
		String w = reader.findNamespaceByIndex(-1).prefix;
		String value = attrs.getValue(w + "customMarkFollows");
		if (value != null) {
			model.customMarkFollows = value;
		}
		value = attrs.getValue(w + "id");
		if (value != null) {
			// The id is parsed as a long and then widened, so "2" becomes BigInteger 2. A
			// non-numeric id, or one past the long range, throws NumberFormatException, and the
			// callback is then not called.
			model.id = BigInteger.valueOf(Long.parseLong(value));
		}

		callback.onMark(model);
	}

}
