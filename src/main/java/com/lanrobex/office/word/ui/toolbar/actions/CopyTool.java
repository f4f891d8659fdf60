/*
 * Singleton toolbar tool that passes the editor view's current selection range to the view's copy
 * method.
 */
package com.lanrobex.office.word.ui.toolbar.actions;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class CopyTool extends BaseTool {

	private static final ToolRegistry.Tool INSTANCE = new CopyTool();

	public static ToolRegistry.Tool getInstance() {
		return INSTANCE;
	}

	private CopyTool() {
		super(R.drawable.word_bottom_toolbar_tool_copy,
				R.string.word_menu_copy, "copy");
	}

	/**
	 * Copies the current selection.
	 */
	@Override
	public void apply(WordViewCallback view, ToolbarButton button) {
		// Both ends are read at press time; a collapsed selection, with start equal to end, is
		// passed to copy unchanged.
		final int startPos = view.getSelectionStart();
		final int endPos = view.getSelectionEnd();
		view.copy(startPos, endPos);
	}
}
