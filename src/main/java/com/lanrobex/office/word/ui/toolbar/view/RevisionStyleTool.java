/*
 * Toolbar entry for revision style, sharing the display-settings icon but with its own label and
 * "revision_style" key. Its apply always throws UnsupportedOperationException, so this button has
 * to be acted on before apply is reached.
 */
package com.lanrobex.office.word.ui.toolbar.view;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class RevisionStyleTool extends BaseTool {

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private final static Tool INSTANCE = new RevisionStyleTool();

	private RevisionStyleTool() {
		super(R.drawable.word_bottom_toolbar_tool_display,
				R.string.word_revision_style, "revision_style");
	}

	@Override
	public final void apply(WordViewCallback view, ToolbarButton command) {
		throw new UnsupportedOperationException("handled somewhere else");
	}

}
