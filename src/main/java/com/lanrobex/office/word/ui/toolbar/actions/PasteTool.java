/*
 * Singleton toolbar tool that calls paste on the editor view; unlike the copy tool it reads no
 * selection itself, leaving where the content goes to the view's paste method.
 */
package com.lanrobex.office.word.ui.toolbar.actions;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class PasteTool extends BaseTool {

	private static final ToolRegistry.Tool INSTANCE = new PasteTool();

	public static ToolRegistry.Tool getInstance() {
		return INSTANCE;
	}

	private PasteTool() {
		super(R.drawable.word_bottom_toolbar_tool_paste,
				R.string.word_menu_paste, "paste");
	}

	/**
	 * Pressing this button calls paste() on the view.
	 */
	@Override
	public void apply(WordViewCallback view, ToolbarButton button) {
		view.paste();
	}

}
