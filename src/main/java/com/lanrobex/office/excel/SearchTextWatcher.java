package com.lanrobex.office.excel;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

final class SearchTextWatcher implements TextWatcher {
	final ExcelViewer viewer;
	private final EditText input;
	private final Button firstButton;
	private final Button secondButton;

	SearchTextWatcher(ExcelViewer viewer, EditText editText, Button button,
			Button button2) {
		this.viewer = viewer;
		this.input = editText;
		this.firstButton = button;
		this.secondButton = button2;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String searchKey = this.input.getText().toString();
		// Both buttons are enabled only while the search box holds at least one character, so an
		// empty key can never be searched.
		if (searchKey == null || searchKey.length() == 0) {
			this.firstButton.setEnabled(false);
			this.secondButton.setEnabled(false);
		} else {
			this.firstButton.setEnabled(true);
			this.secondButton.setEnabled(true);
		}
	}
}
