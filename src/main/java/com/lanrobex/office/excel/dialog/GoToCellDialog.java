/*
 * Asks for a cell address such as B12 and hands the parsed zero-based row and column to a
 * GoToListener. create builds the AlertDialog around an inflated text input, with this object
 * handling the OK button, the Enter key and dismissal. Both input paths go through submit, which
 * parses with CellReference and either reports the cell and dismisses or shows an error toast.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.office.spreadsheet.R;

public final class GoToCellDialog implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, View.OnKeyListener {

	public static Dialog create(Context context, GoToListener listener) {
		GoToCellDialog dialog = new GoToCellDialog(context, listener);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.excel_2003_skiptocell);
		builder.setView(dialog.view);
		builder.setPositiveButton(R.string.excel_2003_ok, dialog);
		builder.setNegativeButton(R.string.excel_2003_cancel, dialog);
		dialog.dialog = builder.create();
		dialog.dialog.setOnDismissListener(dialog);
		return dialog.dialog;
	}

	private GoToListener listener;
	private Dialog dialog;
	private View view;
	private EditText input;

	private GoToCellDialog(Context context, GoToListener listener) {
		super();
		this.listener = listener;
		this.view = LayoutInflater.from(context).inflate(
				R.layout.excel_2003_dialog_text_input, null);
		this.input = getInput();
		((TextView) this.view.findViewById(R.id.text))
				.setText(R.string.excel_2003_entercellcoordinates);
		this.input.setOnKeyListener(this);
	}

	/**
	 * Returns false and only shows a toast when the text is not a valid reference; on success the
	 * listener runs before the dialog is dismissed.
	 */
	private boolean submit() {
		boolean ok = true;

		CellReference ref = new CellReference(getInput().getText().toString());

		if (!ref.valid) {
			Toast.makeText(this.view.getContext(),
					R.string.excel_2003_coordinateswrong, Toast.LENGTH_LONG).show();
			ok = false;
		} else {
			this.listener.onCellChosen(ref);
			this.dialog.dismiss();
		}

		return ok;
	}

	private EditText getInput() {
		return (EditText) this.view.findViewById(R.id.editText);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			submit();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.view = null;
		this.dialog = null;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter is reported as handled for both down and up events, but submit runs only on
		// key-down, so one press submits once.
		boolean contains = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			contains = true;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				submit();
			}
			break;
		}

		return contains;
	}

	public final class CellReference {
		public int row, column; // zero-based
		boolean valid = false;

		public CellReference(String text) {
			// Accepts one or two letters followed by digits, such as "AB7"; a longer column such
			// as "ABC1" does not match and stays invalid.
			if (text.matches("([a-zA-Z]){1,2}\\d+")) {
				String letters = text.split("\\d+")[0].toLowerCase();
				try {
					// Splitting "AB7" on the letters yields {"", "7"}, so index 1 holds the digits
					// and row becomes 6. A digit run too large for int lands in the catch and
					// leaves valid false.
					this.row = Integer.parseInt(text.split("[a-zA-Z]{1,2}")[1]) - 1;
				} catch (NumberFormatException e) {
					return;
				}
				// column letters are a bijective base-26 number (A=1 ... Z=26)
				int col = 0;
				// For "ab", a contributes 1*26 and b contributes 2*1, giving 28, so column becomes
				// 27.
				for (int i = 0; i < letters.length(); i++) {
					col += (letters.charAt(i) - 'a' + 1)
							* Math.pow(26, letters.length() - i - 1);
				}
				this.column = col - 1;
				// A row of 0 in the text, as in "A0", gives -1 and is rejected.
				valid = this.row >= 0;
			}
		}
	}

	public interface GoToListener {
		void onCellChosen(CellReference ref);
	}

}
