/*
 * A toolbar tool, shared as one instance, that reads the paragraph properties of the selection and
 * applies the next alignment value to the same range.
 */
package com.lanrobex.office.word.ui.toolbar.paragraph;

import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.ResolvedStyle;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

/**
 * Steps the selected paragraphs' alignment (property 208) through left, center, right and justify.
 */
public final class AlignItem extends BaseTool {

	private final static Tool INSTANCE = new AlignItem();

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private AlignItem() {
		super(R.drawable.word_bottom_toolbar_tool_align, R.string.word_align, "align");
	}

	@Override
	public final void apply(WordViewCallback view, ToolbarButton button) {
		final int start = view.getSelectionStart();
		final int end = view.getSelectionEnd();
		ResolvedStyle style = view.getParagraphPropertiesAt(start, end);
		// Without resolved properties for the range, nothing is changed.
		if (style == null) {
			return;
		}
		CellType current = (CellType) style.properties.getProperty(208);
		// A missing value starts at 1, and the value wraps with modulo 4: 3 becomes 0 and 1
		// becomes 2.
		int next = current == null ? 1 : (current.value + 1) % 4;
		ParagraphPropertyCollector alignment = new ParagraphPropertyCollector();
		alignment.setProperty(208, CellType.valueOf(next));
		// The change set holds only the alignment property, so the other paragraph properties are
		// left as they are.
		ResolvedStyle changes = new ResolvedStyle();
		changes.properties = alignment;
		view.applyParagraphProperties(start, end, changes);
	}
}
