package com.lanrobex.office.word.ui.toolbar;

import com.lanrobex.office.word.input.WordViewCallback;

/**
 * A toolbar tool with an icon, a label and the name its statistics events carry.
 */
public abstract class BaseTool implements ToolRegistry.Tool {

	private final int iconId;
	private final int labelId;
	public final String name;

	protected BaseTool(int iconId, int labelId, String name) {
		this.iconId = iconId;
		this.labelId = labelId;
		this.name = name;
	}

	@Override
	public final int getIconId() {
		return iconId;
	}

	@Override
	public final int getLabelId() {
		return labelId;
	}

	/** Runs the tool on the view; button is the toolbar button that was pressed. */
	public abstract void apply(WordViewCallback view, ToolbarButton button);
}
