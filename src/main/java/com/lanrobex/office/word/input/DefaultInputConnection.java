/*
 * Gives every InputConnectionBase callback a fixed answer without touching any text, so subclasses
 * override only the calls they handle. Batch edit calls, clearing meta states, committing a
 * completion, fullscreen reports and setSelection return true. Committing, composing, deleting,
 * key events, and editor, context menu and private commands return false. The four text queries
 * return null, and getCursorCapsMode returns 0.
 */
package com.lanrobex.office.word.input;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.lanrobex.office.word.ime.InputConnectionBase;

/**
 * An input connection whose methods do nothing.
 * Override the methods you want to modify.
 */
abstract class DefaultInputConnection extends InputConnectionBase {

	/**
	 * Both batch calls report success while keeping no batch state, so nesting depth is not
	 * tracked.
	 */
	@Override
	public boolean beginBatchEdit() {
		return true;
	}

	@Override
	public boolean clearMetaKeyStates(int states) {
		new StringBuilder("states: ").append(states);
		return true;
	}

	@Override
	public boolean commitCompletion(CompletionInfo text) {
		new StringBuilder("text: ").append(text);
		return true;
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		// A subclass that inserts text overrides this; the default false tells the caller nothing
		// was committed.
		return false;
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
	 return false;
	}

	@Override
	public boolean endBatchEdit() {
		return true;
	}

	@Override
	public boolean finishComposingText() {
		return false;
	}

	@Override
	public int getCursorCapsMode(int reqModes) {
		// Zero requests no capitalization mode from the caller.
		return 0;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
		// Null from the query methods means no text is available to the caller.
		return null;
	}

	@Override
	public CharSequence getTextBeforeCursor(int n, int flags) {
		return null;
	}

	@Override
	public CharSequence getTextAfterCursor(int n, int flags) {
		return null;
	}

	@Override
	public boolean performContextMenuAction(int id) {
		new StringBuilder("id: ").append(id);
		return false;
	}

	@Override
	public boolean performEditorAction(int editorAction) {
		new StringBuilder("editorAction: ").append(editorAction);
		return false;
	}

	@Override
	public boolean performPrivateCommand(String action, Bundle data) {
		new StringBuilder("action: ").append(action).append(", data: ").append(data);
		return false;
	}

	@Override
	public boolean reportFullscreenMode(boolean enabled) {
		new StringBuilder("enabled: ").append(enabled);
		return true;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		return false;
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		return false;
	}

	@Override
	public boolean setComposingRegion(int start, int end) {
		new StringBuilder("start: ").append(start).append(", end: ").append(end);
		return false;
	}

	@Override
	public CharSequence getSelectedText(int flags) {
		new StringBuilder("flags: ").append(flags);
		return null;
	}

	@Override
	public boolean setSelection(int start, int end) {
		new StringBuilder("start: ").append(start).append(", end: ").append(end);
		// Reports success although no selection is changed.
		return true;
	}

}
