package com.lanrobex.office.word.ui.contextmenu;

import com.lanrobex.office.word.input.WordView2;

public final class ChooseWordMenuListener implements ContextMenuView.ItemClickListener {
	private final ContextMenuView menu;
	private final WordView2 view;

	public ChooseWordMenuListener(ContextMenuView menu, WordView2 view) {
		this.menu = menu;
		this.view = view;
	}

	@Override
	public final void onItemSelected(int position) {
		switch (position) {
		case 0:
			// Same as item 0 of CaretMenuListener: forwards the menu's Integer tag to the active view.
			Integer w = (Integer) menu.getTag();
			view.getActiveView().selectWordAt(w);
			break;
		}
	}
}
