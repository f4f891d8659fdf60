package com.lanrobex.office.excel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class ReplaceListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final EditText searchInput;
	private final EditText replaceInput;
	private final CheckBox matchCase;
	private final CheckBox wholeCell;

	ReplaceListener(ExcelViewer viewer, EditText editText,
			EditText editText2, CheckBox checkBox, CheckBox checkBox2) {
		this.viewer = viewer;
		this.searchInput = editText;
		this.replaceInput = editText2;
		this.matchCase = checkBox;
		this.wholeCell = checkBox2;
	}

	@Override
	public final void onClick(View v) {
		// Captures options the same way as the search button, then replaces without opening the
		// search panel.
		ExcelViewer.applySearchOptions(this.viewer, this.searchInput,
				this.replaceInput, this.matchCase, this.wholeCell);
		ExcelViewer.runReplace(this.viewer);

		this.viewer.menuPopup.hide();
	}
}
