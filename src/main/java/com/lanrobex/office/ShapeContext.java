package com.lanrobex.office;

import android.content.Context;

/** Names for documents that have no file yet. */
public final class ShapeContext {
	public static final ShapeContext instance = new ShapeContext();

	private ShapeContext() {
	}

	public String getDefaultDocumentName(Context context, EditorType type) {
		return context.getString(R.string.untitled_word_doc);
	}
}
