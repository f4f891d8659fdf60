/*
 * Singleton toolbar tool that calls redo on the editor's active view.
 */
package com.lanrobex.office.word.ui.toolbar.actions;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class RedoTool extends BaseTool {

	private static final ToolRegistry.Tool INSTANCE = new RedoTool();

	public static ToolRegistry.Tool getInstance() {
		return INSTANCE;
	}

	private RedoTool() {
		super(R.drawable.word_bottom_toolbar_tool_redo,
				R.string.word_menu_redo, "redo");
	}

	/**
	 * The view must be a WordView2, or the cast throws ClassCastException; redo goes to its active
	 * view rather than to the callback itself.
	 */
	@Override
	public void apply(WordViewCallback view, ToolbarButton button) {
		((WordView2) view).getActiveView().redo();
	}
}
