package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;

/** A colour palette where no colour may be picked: hasColor tells whether one is. */
public class AdvancedColorSelector extends ColorPickerView {
	public AdvancedColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean hasColor() {
		return getColor() != 0;
	}
}
