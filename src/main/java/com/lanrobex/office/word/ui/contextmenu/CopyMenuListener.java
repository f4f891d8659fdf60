/*
 * Handles the copy-only menu: item 0 copies the range between the host's current selection start
 * and end, and any other position does nothing.
 */
package com.lanrobex.office.word.ui.contextmenu;

import com.lanrobex.office.word.input.WordViewCallback;

public final class CopyMenuListener implements ContextMenuView.ItemClickListener {
	private final WordViewCallback callback;

	public CopyMenuListener(WordViewCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onItemSelected(int position) {
		switch (position) {
		case 0:
			int selectionStart = callback.getSelectionStart();
			int selectionEnd = callback.getSelectionEnd();
			callback.copy(selectionStart, selectionEnd);
			break;
		}
	}
}
