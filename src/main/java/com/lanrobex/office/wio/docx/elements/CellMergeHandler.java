/*
 * Reads a cellMerge element's id, author, date, vMerge and vMergeOrig attributes into a
 * CellMergeTrackChange and hands it to the sink from startElement. Every value, including date, is
 * stored as an unparsed string.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.CellMergeTrackChange;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class CellMergeHandler extends LeafElementHandler {
	private CellMergeSink listener;
	private CellMergeTrackChange model;

	public static interface CellMergeSink {
		void accept(CellMergeTrackChange o);
	}

	public CellMergeHandler(CellMergeSink listener) {
		super("cellMerge");
		this.listener = listener;
		this.model = new CellMergeTrackChange();
		this.model.tag = "cellMerge";
	}

	@Override
	public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(s, attributes, handler);
		// Keys combine the prefix of the namespace at index -1 with each attribute name, with no
		// separator added; "w:" and "author" give "w:author".
		final String prefix = handler.findNamespaceByIndex(-1).prefix;
		String s2 = attributes.getValue(prefix + "id");
		// An absent attribute leaves its field unchanged.
		if (s2 != null) {
			model.id = s2;
		}
		String s3 = attributes.getValue(prefix + "author");
		if (s3 != null) {
			model.author = s3;
		}
		String s4 = attributes.getValue(prefix + "date");
		if (s4 != null) {
			model.date = s4;
		}
		String s5 = attributes.getValue(prefix + "vMerge");
		if (s5 != null) {
			model.vMerge = s5;
		}
		String s6 = attributes.getValue(prefix + "vMergeOrig");
		if (s6 != null) {
			model.vMergeOrig = s6;
		}
		// The sink is called whether or not any attribute was present, so it may receive a model
		// with every field as constructed.
		listener.accept(model);
	}

}
