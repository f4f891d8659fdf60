/*
 * Presents a compact color picker in an alert dialog, with a More colors button that swaps it for
 * the full ColorPickerDialog. The stored color starts at 0 and is replaced only when OK is
 * pressed, and at that point the listener receives the picker's color. onStart selects the stored
 * color in the picker and attaches this object as the button's click handler. onCreate also calls
 * onStart directly once the view is built.
 */
package com.lanrobex.customUi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanrobex.office.lib.common.R;

final class ColorPickerDialogEx extends AlertDialog implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, android.view.View.OnClickListener {
	private ColorPickerDialog.OnColorSelectedListener listener;
	private int selectedColor;

	private Context context;

	public ColorPickerDialogEx(Context context, ColorPickerDialog.OnColorSelectedListener listener) {
		super(context);

		this.context = context;
		selectedColor = 0;
		this.listener = listener;

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.simple_color_picker_ex_dlg, null);

		setView(view);
		setButton(android.app.AlertDialog.BUTTON_POSITIVE,
				context.getString(R.string.ok), this);
		setButton(android.app.AlertDialog.BUTTON_NEGATIVE,
				context.getString(R.string.cancel), this);

		super.onCreate(savedInstanceState);

		// Called here as well as by the framework, so the selection and the button handler are in
		// place as soon as the views exist.
		onStart();

		// hide the first child of the enclosing dialog layout
		ViewParent parent = view.getParent();
		while (parent != null && !LinearLayout.class.isInstance(parent)) {
			parent = parent.getParent();
		}

		if (parent != null) {
			LinearLayout layout = (LinearLayout) parent;
			View header = layout.getChildAt(0);
			if (header != null) {
				header.setVisibility(View.GONE);
			}
		}
	}

	private Button findMoreColorsButton() {
		return (Button) findViewById(R.id.more_colors);
	}

	// /
	// / Color picker view of the dialog
	// /
	private SimpleColorPickerViewEx findPickerView() {
		return (SimpleColorPickerViewEx) findViewById(R.id.simplecolorpickerex_view);
	}

	// /
	// / Positive button handler
	// /
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			selectedColor = findPickerView().getColor();
			if (listener != null) {
				listener.onColorSelected(selectedColor);
			}
		}
	}

	@Override
	public final void onClick(View view) {
		if (findMoreColorsButton().getId() == view.getId()) {

			// The full dialog opens with the last color confirmed here and the same listener, so a
			// choice made there reaches the same caller. This dialog is dismissed before the new
			// one is shown.
			ColorPickerDialog dlg = new ColorPickerDialog(context,
					selectedColor, listener);
			dlg.setOnDismissListener(dlg);

			dismiss();
			dlg.show();
		}
	}

	// /
	// / Dialog dismiss handler
	// /
	@Override
	public final void onDismiss(DialogInterface dialog) {

	}

	@Override
	protected final void onStart() {
		findPickerView().selectColor(selectedColor, true);
		findMoreColorsButton().setOnClickListener(this);
	}
}
