package com.lanrobex.office.wio.docmodel.piece;

import com.lanrobex.office.wio.docmodel.TextBuffer;
import com.lanrobex.storage.DocumentSource;

import java.io.Serializable;

/**
 * The two buffers of a piece table: text loaded with the document and text added by editing.
 */
public final class TextStorage implements Serializable {
	public final TextBuffer original = new TextBuffer();
	public final TextBuffer added = new TextBuffer();
	public final String name;

	public TextStorage(DocumentSource source, String name, boolean dirty) {
		this.name = name;
	}
}
