/*
 * Shows a color picker view in an alert dialog with OK and Cancel buttons, starting from a given
 * color. onCreate inflates the layout and wires both buttons to this object. onStart pushes the
 * stored color into the picker view. A positive click reads the picker's color back and hands it
 * to the listener, while Cancel only closes the dialog and leaves the stored color untouched.
 */
package com.lanrobex.customUi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.lanrobex.office.lib.common.R;

final class ColorPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener {
	public interface OnColorSelectedListener {
		/**
		 * Called when a new color is selected by the user in the dialog
		 * 
		 * @param color
		 *            The selected color
		 */
		void onColorSelected(int color);
	}

	private OnColorSelectedListener listener;
	private int selectedColor;

	public ColorPickerDialog(Context context, int defaultColor,
			OnColorSelectedListener listener) {
		super(context);

		selectedColor = defaultColor;
		this.listener = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout must contain a view with id colorpicker_view, because findPickerView casts
		// that view to ColorPickerView.
		View view = inflater.inflate(R.layout.color_picker_dialog, null);

		setView(view);
		setButton(android.app.AlertDialog.BUTTON_POSITIVE,
				context.getString(R.string.ok), this);
		setButton(android.app.AlertDialog.BUTTON_NEGATIVE,
				context.getString(R.string.cancel), this);

		// setView and setButton run before super.onCreate so the alert layout is built with them,
		// and the parent walk below needs that layout to exist.
		super.onCreate(savedInstanceState);

		// hide the first child of the enclosing dialog layout
		ViewParent parent = view.getParent();
		// Climbs from the inflated view to the nearest LinearLayout ancestor and hides that
		// ancestor's first child; if no such ancestor is found, nothing is hidden.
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

	// /
	// / Color picker view of the dialog
	// /
	private ColorPickerView findPickerView() {
		return (ColorPickerView) findViewById(R.id.colorpicker_view);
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

	// /
	// / Dialog dismiss handler
	// /
	@Override
	public final void onDismiss(DialogInterface dialog) {
	}

	@Override
	protected final void onStart() {
		findPickerView().setColor(selectedColor);
	}
}
