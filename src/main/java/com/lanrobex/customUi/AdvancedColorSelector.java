package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;

/** A colour swatch that, tapped, opens the palette dialog and shows the colour chosen there. */
public class AdvancedColorSelector extends ColorSwatchView implements ColorPickerDialog.OnColorSelectedListener {

	public AdvancedColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean hasColor() {
		return colorSet;
	}

	@Override
	public void setColor(int color) {
		colorSet = true;
		super.setColor(color);
	}

	@Override
	protected void onSwatchClicked() {
		new ColorPickerDialogEx(getContext(), this).show();
	}

	@Override
	public void onColorSelected(int color) {
		setColor(color);
	}
}
