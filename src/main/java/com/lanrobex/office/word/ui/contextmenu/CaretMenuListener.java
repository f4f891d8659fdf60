/*
 * Handles clicks on the caret context menu by item position: 0 selects the word at the offset held
 * in the menu's tag, 1 pastes, and 2 shows the keyboard.
 */
package com.lanrobex.office.word.ui.contextmenu;

import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.input.WordViewCallback;

public final class CaretMenuListener implements ContextMenuView.ItemClickListener {
	private final ContextMenuView menu;
	private final WordView2 view;
	private final WordViewCallback callback;

	public CaretMenuListener(ContextMenuView menu, WordView2 view, WordViewCallback callback) {
		this.menu = menu;
		this.view = view;
		this.callback = callback;
	}

	@Override
	public final void onItemSelected(int position) {
		switch (position) {
		case 0:
			// The menu's tag must hold an Integer before this item is clicked; a tag of any other
			// type makes this cast throw.
			Integer w = (Integer) menu.getTag();
			view.getActiveView().selectWordAt(w);
			break;
		case 1:
			view.paste();
			break;
		case 2:
			callback.showKeyboard();
			break;
		}
	}
}
