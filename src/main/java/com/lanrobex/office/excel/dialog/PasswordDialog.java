/*
 * Collects a password in a dialog built from the excel_password_dialog layout. When the OK
 * (neutral) button is pressed, it passes the typed text to the listener.
 */
package com.lanrobex.office.excel.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanrobex.office.spreadsheet.R;

public final class PasswordDialog extends BaseDialog {

	public interface PasswordListener {

		void onPasswordEntered(String password);
	}
	private EditText passwordField;
	private PasswordListener listener;

	public PasswordDialog(Context context, PasswordListener listener) {
		super(context);
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.excel_password_dialog, null);
		setContentView(contentView);
		this.passwordField = (EditText) contentView
				.findViewById(R.id.password);
		setNeutralButton(context.getString(R.string.excel_2003_ok), this);
	}

	@Override
	protected final void onNeutralClick() {
		super.onNeutralClick();
		// The text is passed on as typed. An empty field gives an empty string rather than null,
		// and no check is made here.
		String password = passwordField.getText().toString();
		listener.onPasswordEntered(password);
	}

}
