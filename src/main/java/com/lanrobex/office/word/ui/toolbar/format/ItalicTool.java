/*
 * Toggles italic on the current selection from the bottom toolbar, using one shared instance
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

public final class ItalicTool extends BaseTool {

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private final static Tool INSTANCE = new ItalicTool();

	private ItalicTool() {
		super(R.drawable.word_bottom_toolbar_tool_italic,
				R.string.word_menu_italic, "italic");
	}

	@Override
	public final void apply(WordViewCallback view, ToolbarButton command) {
		// The new state inverts the button's checked flag: a checked button becomes unchecked and
		// ITALIC false is applied, while an unchecked one becomes checked and ITALIC true is
		// applied.
		final boolean newStatus = !command.checked;
		command.setChecked(newStatus);
		// The property set holds only the ITALIC flag and is applied to the range from selection
		// start to selection end.
		final CharacterProperties run = new CharacterProperties();
		run.setFlag(PropertyKey.ITALIC, newStatus);
		view.applyCharacterProperties(view.getSelectionStart(), view.getSelectionEnd(), run);
	}

}
