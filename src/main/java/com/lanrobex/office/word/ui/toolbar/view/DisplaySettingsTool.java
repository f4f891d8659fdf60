/*
 * Toolbar entry for display settings, built once with its icon, label and "display-settings" key.
 * Its apply always throws UnsupportedOperationException, so this button has to be acted on before
 * apply is reached.
 */
package com.lanrobex.office.word.ui.toolbar.view;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class DisplaySettingsTool extends BaseTool {

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private final static Tool INSTANCE = new DisplaySettingsTool();

	private DisplaySettingsTool() {
		super(R.drawable.word_bottom_toolbar_tool_display,
				R.string.word_view_modle, "display-settings");
	}

	@Override
	public final void apply(WordViewCallback view, ToolbarButton command) {
		throw new UnsupportedOperationException("handled somewhere else");
	}

}
