/*
 * A dialog with an input field and go and cancel buttons, built through a Builder. The Builder
 * collects button texts and listeners. create then inflates the layout, replaces labels only when
 * the given text is non-empty, and wraps each listener together with the dialog in a click
 * handler.
 */
package com.lanrobex.office.powerpoint;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.office.presentation.ui.R;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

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
	 * findViewById finds nothing before create has set the content view, so the call then returns
	 * null.
	 */
	public EditText getInputServer() {
		return (EditText) findViewById(R.id.powerpoint_navigate_goto_input);
	}

	public static final class Builder {

		String message;
		String title;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		String positiveText;
		String negativeText;
		Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The listener of the cancel button; an empty text keeps the layout's label.
		 */
		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			// A null text also keeps the layout's label, because create checks for both null and
			// empty.
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * The listener of the go button; an empty text keeps the layout's label.
		 */
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * The dialog with the slide number field and its two buttons.
		 */
		public GotoDialog create() {
			// A fresh dialog on each call; the Builder can be reused.
			GotoDialog dialog = new GotoDialog(context);
			dialog.setContentView(R.layout.powerpoint_navigate_goto);
			// The title is applied only when it is non-null.
			if (title != null)
				dialog.setTitle(title);
			if (positiveText != null && positiveText.length() > 0)
				((TextView) dialog.findViewById(R.id.powerpoint_navigate_goto_ok)).setText(positiveText);
			if (negativeText != null && negativeText.length() > 0)
				((TextView) dialog.findViewById(R.id.powerpoint_navigate_goto_cancel)).setText(negativeText);
			// The handlers get the Builder itself, not copies of its fields, so later changes to
			// it can reach them.
			dialog.findViewById(R.id.powerpoint_navigate_goto_ok).setOnClickListener(new PositiveButtonListener(this, dialog));
			dialog.findViewById(R.id.powerpoint_navigate_goto_cancel).setOnClickListener(new NegativeButtonListener(this, dialog));
			return dialog;
		}
	}
}
