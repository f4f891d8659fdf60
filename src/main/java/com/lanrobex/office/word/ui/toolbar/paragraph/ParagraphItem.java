/*
 * A toolbar tool, shared as one instance, that reads the paragraph properties of the selected
 * range, opens a dialog on them and writes the dialog's result back to that same range.
 */
package com.lanrobex.office.word.ui.toolbar.paragraph;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.ResolvedStyle;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.dialog.ParagraphPropertiesDialog;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

/**
 * Opens the paragraph dialog for the selected paragraphs; its changes and list choice are applied
 * to the selection.
 */
public final class ParagraphItem extends BaseTool {

	private final static Tool INSTANCE = new ParagraphItem();

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private ParagraphItem() {
		super(R.drawable.word_bottom_toolbar_tool_paragraph, R.string.word_paragraph, "paragraph");
	}

	@Override
	public final void apply(final WordViewCallback view, ToolbarButton button) {
		// The range is read once and captured by both dialog callbacks. They act on what was
		// selected when the dialog opened, not on any later selection.
		final int start = view.getSelectionStart();
		final int end = view.getSelectionEnd();
		final ResolvedStyle style = view.getParagraphPropertiesAt(start, end);
		// When no properties resolve for the range, no dialog opens.
		if (style == null) {
			return;
		}
		new ParagraphPropertiesDialog(view.getContext(), style, new ParagraphPropertiesDialog.ParagraphListener() {
			@Override
			public void onApply(Bookmark properties) {
				// Only properties is set on the new ResolvedStyle, so just the dialog's values
				// reach applyParagraphProperties.
				ResolvedStyle changes = new ResolvedStyle();
				changes.properties = properties;
				view.applyParagraphProperties(start, end, changes);
			}

			@Override
			public void onListToggled(boolean ordered) {
				view.toggleList(start, end, ordered);
			}
		}).show();
	}
}
