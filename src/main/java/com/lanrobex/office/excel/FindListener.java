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

	FindListener(ExcelViewer viewer, EditText editText,
			EditText editText2, CheckBox checkBox, CheckBox checkBox2) {
		this.viewer = viewer;
		this.searchInput = editText;
		this.replaceInput = editText2;
		this.matchCase = checkBox;
		this.wholeCell = checkBox2;
	}

	@Override
	public final void onClick(View v) {
		// The options are read from the inputs before searching, so the search uses the current
		// values. The search panel opens before runSearch.
		ExcelViewer.applySearchOptions(this.viewer, this.searchInput,
				this.replaceInput, this.matchCase, this.wholeCell);
		this.viewer.searchPanel.setVisibility(View.VISIBLE);
		this.viewer.searchPanelVisible = true;
		ExcelViewer.runSearch(this.viewer);

		this.viewer.menuPopup.hide();
	}
}
