/*
 * Scrolls the document forward by one screen. It asks the view to make a range visible at the
 * current horizontal scroll position, using the content view's height as the vertical amount.
 */
package com.lanrobex.office.word.ui.toolbar.navigate;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class PageDownTool extends BaseTool {

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private final static Tool INSTANCE = new PageDownTool();

	private PageDownTool() {
		super(R.drawable.word_bottom_toolbar_tool_page_down,
				R.string.word_next_page, "page-down");
	}

	@Override
	public final void apply(WordViewCallback view, ToolbarButton command) {
		// With a content view 900 high, the call is setRangeVisible(scrollX, 900, false); the
		// page-up tool differs only by negating this height.
		int height = view.getContentView().getHeight();
		view.setRangeVisible(view.getScrollX(), height, false);
	}

}
