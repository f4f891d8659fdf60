package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.tasks.Component;
import com.lanrobex.office.wio.docmodel.edit.Span;
import com.lanrobex.office.wio.docmodel.edit.TextRange;

/**
 * The text of a story: read, appended while loading, and edited through undoable components.
 */
public interface TextEditor {
	CharSequence getText(int offset, int length);

	void appendText(CharSequence text);

	/** Inserts text at offset; existing, when it is the Span of the typing just before, grows. */
	Span replaceText(int offset, CharSequence text, Component existing);

	/** Removes length characters at offset; existing, when it is the range removed just after, grows. */
	TextRange createEdit(int offset, int length, Component existing);
}
