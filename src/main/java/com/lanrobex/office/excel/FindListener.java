/*
 * Find button of the search popup: copies the search text, replacement, match-case and whole-cell
 * options into the viewer. It then shows the search result panel, runs the search and closes the
 * popup.
 */
package com.lanrobex.office.excel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class FindListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final EditText searchInput;
	private final EditText replaceInput;
	private final CheckBox matchCase;
	private final CheckBox wholeCell;

	FindListener(ExcelViewer viewer, EditText searchInput,
			EditText replaceInput, CheckBox matchCase, CheckBox wholeCell) {
		this.viewer = viewer;
		this.searchInput = searchInput;
		this.replaceInput = replaceInput;
		this.matchCase = matchCase;
		this.wholeCell = wholeCell;
	}

	@Override
	public final void onClick(View v) {
		// This must run before runSearch so the search uses the options just entered.
		ExcelViewer.applySearchOptions(this.viewer, this.searchInput,
				this.replaceInput, this.matchCase, this.wholeCell);
		this.viewer.searchPanel.setVisibility(View.VISIBLE);
		// ToolBarToggleListener and SearchCancelListener read and reset this flag.
		this.viewer.searchPanelVisible = true;
		ExcelViewer.runSearch(this.viewer);

		this.viewer.searchPopup.hide();
	}
}
