/*
 * Keeps the find and replace buttons in step with the watched search box, rechecking on every
 * change. Only onTextChanged acts; the before and after callbacks are empty.
 */
package com.lanrobex.office.excel;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

final class SearchTextWatcher implements TextWatcher {
	final ExcelViewer viewer;
	private final EditText input;
	private final Button findButton;
	private final Button replaceButton;

	SearchTextWatcher(ExcelViewer viewer, EditText input, Button findButton,
			Button replaceButton) {
		this.viewer = viewer;
		this.input = input;
		this.findButton = findButton;
		this.replaceButton = replaceButton;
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
		// Reads the box's whole current text rather than the callback's arguments, so the button
		// state follows the full text after every kind of edit, including deletions and pastes.
		String searchKey = this.input.getText().toString();
		// Both buttons are enabled only while the search box holds at least one character, so an
		// empty key can never be searched.
		if (searchKey == null || searchKey.length() == 0) {
			this.findButton.setEnabled(false);
			this.replaceButton.setEnabled(false);
		} else {
			this.findButton.setEnabled(true);
			this.replaceButton.setEnabled(true);
		}
	}
}
