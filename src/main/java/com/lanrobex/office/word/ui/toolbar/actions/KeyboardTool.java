/*
 * Singleton toolbar tool that asks the editor view to show its keyboard; apply ignores the button
 * passed to it and the tool keeps no state of its own, so one instance serves every toolbar.
 */
package com.lanrobex.office.word.ui.toolbar.actions;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class KeyboardTool extends BaseTool {

	private static final ToolRegistry.Tool INSTANCE = new KeyboardTool();

	public static ToolRegistry.Tool getInstance() {
		return INSTANCE;
	}

	private KeyboardTool() {

		super(R.drawable.word_bottom_toolbar_tool_keyboard,
				R.string.word_menu_keyboard, "keyboard");
	}

	/**
	 * Pressing this button calls showKeyboard() on the view.
	 */
	@Override
	public void apply(WordViewCallback view, ToolbarButton button) {
		view.showKeyboard();
	}
}
