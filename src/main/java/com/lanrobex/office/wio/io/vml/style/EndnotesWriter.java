/*
 * Reuses the footnotes writing under an endnotes root and endnote tag. Only where the notes come
 * from and how separator ids are recorded differ.
 */
package com.lanrobex.office.wio.io.vml.style;

import com.lanrobex.office.wio.docmodel.EntryList;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;

/**
 * Writes the endnotes part as FootnotesWriter writes the footnotes.
 */
public final class EndnotesWriter extends FootnotesWriter {

	public EndnotesWriter(DocumentSource document) {
		super(document, "endnotes".getBytes(), WioTags.ENDNOTE);
	}

	@Override
	EntryList getNotes() {
		return document.getDocument().getFields();
	}

	@Override
	void setSeparator(int slot, int id) {
		// Separator ids go to setSpan, where footnotes use setExtent.
		document.setSpan(slot, id);
	}
}
