/*
 * Toggles bold on the current selection from the bottom toolbar, using one shared instance
 * returned by getInstance.
 */
package com.lanrobex.office.word.ui.toolbar.format;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.CharacterProperties;
import com.lanrobex.office.word.input.CharacterProperties.PropertyKey;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class BoldTool extends BaseTool {

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private final static Tool INSTANCE = new BoldTool();

	private BoldTool() {
		super(R.drawable.word_bottom_toolbar_tool_bold,
				R.string.word_menu_bold, "bold");
	}

	@Override
	public final void apply(WordViewCallback view, ToolbarButton command) {
		// The new state is the inverse of the button's checked flag: checked false gives newStatus
		// true, so the button becomes checked and BOLD true is applied.
		final boolean newStatus = !command.checked;
		command.setChecked(newStatus);
		// A fresh property set carrying only the BOLD flag is sent for the range from selection
		// start to selection end.
		final CharacterProperties run = new CharacterProperties();
		run.setFlag(PropertyKey.BOLD, newStatus);
		view.applyCharacterProperties(view.getSelectionStart(), view.getSelectionEnd(),
				run);
	}

}
