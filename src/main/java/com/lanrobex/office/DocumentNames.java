package com.lanrobex.office;

import android.content.Context;

/** Names for documents that have no file yet. */
public final class DocumentNames {
	public static final DocumentNames instance = new DocumentNames();

	private DocumentNames() {
	}

	public String getDefaultDocumentName(Context context, EditorType type) {
		return context.getString(R.string.untitled_word_doc);
	}
}
