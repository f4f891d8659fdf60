/*
 * Shows the error message passed in the launching intent's string extra, in the text view of a
 * notice layout. If the extra is absent, getStringExtra returns null and that is what the view is
 * given.
 */
package com.lanrobex.office.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrobex.office.lib.common.R;

/** The error screen: shows the message of extra "com.lanrobex.office.error" (see ErrorDisplay). */
public class ErrorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_office_dialog_notice_msg);
		((TextView) findViewById(R.id.public_office_dialog_notice_msg_txt)).setText(getIntent().getStringExtra("com.lanrobex.office.error"));
	}
}
