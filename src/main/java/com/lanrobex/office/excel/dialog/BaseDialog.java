/*
 * Builds a themed dialog with a title, up to three buttons, and either a text message or a custom
 * content view, all taken from fields set before the dialog is shown. Callers assign the title,
 * button texts and listeners first. onCreate then inflates the shared layout, hides every button
 * whose text is null, and attaches click handlers for those that have a listener. It also places
 * the message or content view, while the dialog-interface click and cancel callbacks simply
 * dismiss.
 */
package com.lanrobex.office.excel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.spreadsheet.R;

public class BaseDialog extends Dialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {
	public String title;
	public String positiveText, negativeText;
	private String neutralText;
	public DialogInterface.OnClickListener positiveListener, negativeListener;
	private DialogInterface.OnClickListener neutralListener;
	public Context context;


	public BaseDialog(Context context) {
		super(context, R.style.ExcelDialogTheme);
		this.context = context;
	}

	private Button positiveButton, neutralButton, negativeButton;
	private String messageText;
	private View contentView;

	/**
	 * Resolves the string at once, but it only reaches the screen when onCreate runs, so it must
	 * be called before the dialog is first shown.
	 */
	public void setTitle(int resId) {
		title = (String) context.getText(resId);
	}

	/**
	 * Only stores the view; onCreate wraps it into the base layout and passes the result to the
	 * two-argument setContentView inherited from Dialog.
	 */
	public void setContentView(View view) {
		contentView = view;
	}

	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainView = inflater.inflate(R.layout.excel_base_dialog, null);
		((TextView) mainView.findViewById(R.id.title)).setText(title);

		if (positiveText != null) {

			positiveButton = (Button) mainView.findViewById(R.id.positiveButton);
			positiveButton.setText(positiveText);
			// Without a listener the button is shown but gets no click handler here.
			if (positiveListener != null) {
				((Button)mainView.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// After the positive listener runs, the neutral listener is also invoked
						// through onNeutralClick; the dialog is not dismissed here.
						positiveListener.onClick(BaseDialog.this, DialogInterface.BUTTON_POSITIVE);
						onNeutralClick();

					}
				});
			}
			
		} else {
			mainView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		if (negativeText != null) {
			negativeButton = (Button) mainView.findViewById(R.id.negativeButton);
			negativeButton.setText(negativeText);
			if (negativeListener != null) {
				((Button)mainView.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The negative listener runs first, and the dialog is dismissed
						// afterwards.
						negativeListener.onClick(BaseDialog.this, DialogInterface.BUTTON_NEGATIVE);
						dismiss();
					}
				});
			}		
		} else {
			mainView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		if (neutralText != null) {
			neutralButton = (Button) mainView.findViewById(R.id.neutralButton);
			neutralButton.setText(neutralText);
			if (neutralListener != null) {
				((Button)mainView.findViewById(R.id.neutralButton)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onNeutralClick();
					}
				});
			}
		} else {
			mainView.findViewById(R.id.neutralButton).setVisibility(View.GONE);
		}

		// A message takes precedence: when messageText is set, contentView is never added.
		if (messageText != null) {
			((TextView) mainView.findViewById(R.id.message))
					.setText(messageText);
		} else if (contentView != null) {
			((LinearLayout) mainView.findViewById(R.id.content)).removeAllViews();

			((LinearLayout) mainView.findViewById(R.id.content)).addView(
					contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		// The fields are read only here, so changing texts or listeners after the dialog is
		// created does not update it.
		setContentView(mainView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		super.onCreate(savedInstanceState);
	}
	
	/** Hands the click to the middle button's listener. */
	protected void onNeutralClick() {
		// Does nothing when no neutral listener was set.
		if (neutralListener != null) {
			neutralListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
		}
	}

	/** The middle button; set before the dialog is created. */
	public final void setNeutralButton(String text, DialogInterface.OnClickListener listener) {
		neutralText = text;
		neutralListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any dialog-interface button click closes the dialog without further action.
		dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismiss();

	}

	@Override
	public void onClick(View v) {
	}

}
