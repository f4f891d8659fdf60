package com.lanrobex.office.powerpoint;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lanrobex.office.presentation.ui.R;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

/**
 * These annotations keep ProGuard from removing or renaming the class and its public members.
 */
@KeepPublicClassMemberNames
@KeepPublicClassMembers
@Keep
public class GotoDialog extends Dialog {

	public GotoDialog(Context context, int theme) {
		super(context, theme);
	}

	public GotoDialog(Context context) {
		super(context);
	}

	/**
	 * Returns null until a layout containing powerpoint_navigate_goto_input has been set.
	 */
	public EditText getInputServer() {
		return (EditText) findViewById(R.id.powerpoint_navigate_goto_input);
	}

	/**
	 * Fields are package-private so the click listener classes can read them.
	 */
	public static final class Builder {

		String message;
		String title;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		Context context;

		public Builder(Context context) {
			this.context = context;
		}
	}
}
