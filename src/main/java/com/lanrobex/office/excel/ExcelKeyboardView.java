/*
 * Abstract KeyboardView subclass whose two constructors pass context, attributes and default style
 * straight to the platform class.
 */
package com.lanrobex.office.excel;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public abstract class ExcelKeyboardView extends KeyboardView {

	public ExcelKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExcelKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
