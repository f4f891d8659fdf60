/*
 * Keyboard view that, on construction, loads the landscape key layout when the device is in
 * landscape orientation and the portrait layout otherwise, then enables the view and its key
 * previews.
 */
package com.lanrobex.office.excel;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;

import com.lanrobex.office.spreadsheet.R;

public class ExcelKeyboardImpl extends ExcelKeyboardView {

	public ExcelKeyboardImpl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		final Configuration configuration = context.getResources().getConfiguration();
		final boolean islandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Orientation is checked only here, at construction time.
		if(islandscape){
			Keyboard keyboard = new Keyboard(context, R.xml.excel_keyboard1_landscape);
			this.setKeyboard(keyboard);
		}else{
			Keyboard keyboard = new Keyboard(context, R.xml.excel_keyboard1);
			this.setKeyboard(keyboard);
		}
		this.setEnabled(true);
		this.setPreviewEnabled(true);
		
	}

}
