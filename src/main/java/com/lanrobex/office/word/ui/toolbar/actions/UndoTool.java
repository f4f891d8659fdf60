/*
 * Singleton toolbar tool that calls undo on the editor's active view.
 */
package com.lanrobex.office.word.ui.toolbar.actions;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class UndoTool extends BaseTool {

	private static final ToolRegistry.Tool INSTANCE = new UndoTool();

	public static ToolRegistry.Tool getInstance() {
		return INSTANCE;
	}

	private UndoTool() {
		super(R.drawable.word_bottom_toolbar_tool_undo,
				R.string.word_menu_undo, "undo");
	}

	/**
	 * The view must be a WordView2, or the cast throws ClassCastException; undo goes to its active
	 * view rather than to the callback itself.
	 */
	@Override
	public void apply(WordViewCallback view, ToolbarButton button) {
		((WordView2) view).getActiveView().undo();
	}
}
