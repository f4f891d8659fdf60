/*
 * Collects a search string, a replacement string and a case-sensitivity choice, and hands them to
 * FindReplaceListener when Find is pressed. onCreate builds the view, adds the shared character
 * filter to both text fields and starts with Find disabled. onStart attaches the text watcher and
 * click listeners, and onStop removes the watcher and Find's listener, so the views are only wired
 * while the dialog is started. The Find button is enabled only while the search field holds text;
 * the replace field may stay empty.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrobex.office.text.filter.PrivateUseCharFilter;
import com.lanrobex.office.word.R;
import com.lanrobex.widgets.EditTextFilters;

public final class FindReplaceDialog extends Dialog {

	public interface FindReplaceListener {
		/**
		 * Called when the Find button is pressed.
		 * 
		 * @param query
		 *            The string to search for.
		 * @param replace
		 *            The string to replace <code>query</code>.
		 * @param matchCase
		 *            Whether the search should by case sensitive.
		 */
		void onFind(final String query, final String replace,
				final boolean matchCase);
	}

	private final class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * findEnabled mirrors the button state, so the button is touched only on a change: typing
		 * "a" into an empty field enables it, further typing does nothing, and deleting back to
		 * empty disables it again.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if (!findEnabled) {
				if (s.length() > 0) {
					findEnabled = true;
					getFindButton().setEnabled(true);
				}
			} else {
				if (s.length() <= 0) {
					disableFind();
				}
			}
		}
	}

	private final class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.find) {
				searchStage = 0;
				// Field values are read at click time; with no listener the dialog still closes
				// without searching.
				if (listener != null) {
					String query = getFindEdit().getText().toString();
					String replace = getReplaceEdit().getText().toString();
					boolean matchCase = getCaseSenseBox().isChecked();
					listener.onFind(query, replace, matchCase);
				}
				dismiss();
			} else if (id == R.id.cancel) {
				dismiss();
			}
		}
	}

	private FindReplaceListener listener;

	private int searchStage;
	private SearchTextWatcher searchWatcher;
	private boolean findEnabled;

	public FindReplaceDialog(Context context, FindReplaceListener l) {
		super(context, R.style.WordDialogTheme);
		this.listener = l;
	}

	/**
	 * Each getter looks up its view in the current content and throws AssertionError when the id
	 * is missing or has an unexpected type, since a null view also fails the instanceof check.
	 * They only work after setContentView in onCreate.
	 */
	private CheckBox getCaseSenseBox() {
		View v = findViewById(R.id.case_sense);
		if (!(v instanceof CheckBox)) {
			throw new AssertionError();
		}
		return (CheckBox) v;
	}

	private Button getFindButton() {
		View v = findViewById(R.id.find);
		if (!(v instanceof Button)) {
			throw new AssertionError();
		}
		return (Button) v;
	}

	private EditText getFindEdit() {
		View v = findViewById(R.id.find_edit);
		if (!(v instanceof EditText)) {
			throw new AssertionError();
		}
		return (EditText) v;
	}

	private EditText getReplaceEdit() {
		View v = findViewById(R.id.replace_edit);
		if (!(v instanceof EditText)) {
			throw new AssertionError();
		}
		return (EditText) v;
	}

	private void disableFind() {
		findEnabled = false;
		getFindButton().setEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_find_replace_dialog);

		Window window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// ADJUST_PAN with STATE_VISIBLE shows the keyboard on open and pans the window so the
		// focused field stays visible.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        PrivateUseCharFilter filter = PrivateUseCharFilter.getInstance();
        EditTextFilters.addFilter(getFindEdit(), filter);
        EditTextFilters.addFilter(getReplaceEdit(), filter);

		// Uncheck the case sensitive check box.
		getCaseSenseBox().setChecked(false);

		// Find starts disabled because the search field starts empty; the watcher added in onStart
		// enables it on the first character.
		disableFind();
	}

	@Override
	protected void onStart() {
		super.onStart();
		searchWatcher = new SearchTextWatcher();
		getFindEdit().addTextChangedListener(searchWatcher);
		View.OnClickListener listener = new ButtonClickListener();
		getFindButton().setOnClickListener(listener);
		View v = findViewById(R.id.cancel);
		if (!(v instanceof Button)) {
			throw new AssertionError();
		}
		((Button) v).setOnClickListener(listener);
		searchStage = 2;
	}

	@Override
	protected void onStop() {
		getFindButton().setOnClickListener(null);
		getFindEdit().removeTextChangedListener(searchWatcher);
		searchWatcher = null;
		super.onStop();
	}
}
