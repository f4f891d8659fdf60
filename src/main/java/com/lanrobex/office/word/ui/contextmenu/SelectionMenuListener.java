/*
 * Handles the selection menu by position: 0 copies the active view's selection, 1 cuts, 2 pastes,
 * 3 shows the keyboard and 4 opens the system input method picker.
 */
package com.lanrobex.office.word.ui.contextmenu;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.input.WordViewCallback;

public final class SelectionMenuListener implements ContextMenuView.ItemClickListener {
	private final WordViewCallback callback;
	private final Context context;

	public SelectionMenuListener(WordViewCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public final void onItemSelected(int position) {
		// The callback must be a WordView2 or this cast throws; the edits act on its active view,
		// not on the callback itself.
		WordView2 view = ((WordView2) callback).getActiveView();
		switch (position) {
		case 0:
			view.copy(view.getSelectionStart(), view.getSelectionEnd());
			break;
		case 1:
			view.cut();
			break;
		case 2:
			view.paste();
			break;
		case 3:
			callback.showKeyboard();
			break;
		case 4:
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
			break;
		}
	}
}
