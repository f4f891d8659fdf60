/*
 * Handles the replace button: copies the search text, the replacement text and the match-case and
 * whole-cell boxes into the viewer's search options, runs the replace, then hides the search
 * popup.
 */
package com.lanrobex.office.excel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class ReplaceListener implements View.OnClickListener {
	final ExcelViewer viewer;
	/**
	 * Views of the search popup, read again on each click so the latest entries are used.
	 */
	private final EditText searchInput;
	private final EditText replaceInput;
	private final CheckBox matchCase;
	private final CheckBox wholeCell;

	ReplaceListener(ExcelViewer viewer, EditText searchInput,
			EditText replaceInput, CheckBox matchCase, CheckBox wholeCell) {
		this.viewer = viewer;
		this.searchInput = searchInput;
		this.replaceInput = replaceInput;
		this.matchCase = matchCase;
		this.wholeCell = wholeCell;
	}

	@Override
	public final void onClick(View v) {
		// Captures options the same way as the search button, then replaces without opening the
		// search panel.
		ExcelViewer.applySearchOptions(this.viewer, this.searchInput,
				this.replaceInput, this.matchCase, this.wholeCell);
		ExcelViewer.runReplace(this.viewer);

		this.viewer.searchPopup.hide();
	}
}
