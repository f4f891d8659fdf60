package com.lanrobex.widgets;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Adds an input filter to an edit field, keeping the filters it already has.
 */
public final class EditTextFilters {

	private EditTextFilters() {
	}

	public static void addFilter(EditText edit, InputFilter filter) {
		InputFilter[] old = edit.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = filter;
		edit.setFilters(filters);
	}
}
