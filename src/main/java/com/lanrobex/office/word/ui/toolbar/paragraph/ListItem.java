/*
 * A toolbar tool, shared as one instance, that switches the paragraphs of the current selection
 * into or out of a list.
 */
package com.lanrobex.office.word.ui.toolbar.paragraph;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

/**
 * Turns the selected paragraphs into a bulleted list, or back into plain paragraphs.
 */
public final class ListItem extends BaseTool {

	private final static Tool INSTANCE = new ListItem();

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private ListItem() {
		super(R.drawable.word_bottom_toolbar_tool_list, R.string.word_list, "list");
	}

	@Override
	public final void apply(WordViewCallback view, ToolbarButton button) {
		// Passing false asks toggleList for the unordered kind. ParagraphItem passes the dialog's
		// ordered flag in this same position.
		view.toggleList(view.getSelectionStart(), view.getSelectionEnd(), false);
	}
}
