/*
 * Toggles underline on the current selection from the bottom toolbar, using one shared instance.
 * Unlike the bold and italic tools, it writes two properties instead of a single flag.
 */
package com.lanrobex.office.word.ui.toolbar.format;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.CharacterProperties;
import com.lanrobex.office.word.input.CharacterProperties.PropertyKey;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class UnderlineTool extends BaseTool {

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private final static Tool INSTANCE = new UnderlineTool();

	private UnderlineTool() {
		super(R.drawable.word_bottom_toolbar_tool_underline,
				R.string.word_menu_underline, "underline");
	}

	@Override
	public final void apply(WordViewCallback view, ToolbarButton command) {
		final boolean newStatus = !command.checked;
		command.setChecked(newStatus);
		final CharacterProperties run = new CharacterProperties();
		// The underline type is 1 when turning on and 0 when turning off, both driven by the
		// inverted checked state of the button.
		run.setProperty(PropertyKey.UNDERLINE_TYPE, newStatus ? 1 : 0);
		// The same fixed colour value is written whether underline is being turned on or off, so
		// every apply sends both the type and the colour for the selected range.
		run.setProperty(PropertyKey.UNDERLINE_COLOR, 0xfeffffff);
		view.applyCharacterProperties(view.getSelectionStart(), view.getSelectionEnd(), run);
	}

}
