/*
 * Singleton toolbar tool for find and replace whose apply always throws
 * UnsupportedOperationException; WordToolbar attaches its own click listener to this tool's button
 * and forwards the press to ToolbarListener.onFindReplaceClicked.
 */
package com.lanrobex.office.word.ui.toolbar.actions;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class FindReplaceTool extends BaseTool {

	private static final ToolRegistry.Tool INSTANCE = new FindReplaceTool();

	public static ToolRegistry.Tool getInstance() {
		return INSTANCE;
	}

	private FindReplaceTool() {
		super(R.drawable.word_bottom_toolbar_tool_find,
				R.string.word_menu_search, "find/replace");
	}

	@Override
	public void apply(WordViewCallback view, ToolbarButton button) {
		throw new UnsupportedOperationException("handled somewhere else");
	}
}
