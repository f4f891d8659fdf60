/*
 * Handles hardware keys in the formula input: Enter commits the edit and Delete runs the viewer's
 * own backspace handling.
 */
package com.lanrobex.office.excel;

import android.view.KeyEvent;
import android.view.View;

final class FormulaKeyListener implements View.OnKeyListener {
	final ExcelViewer viewer;

	FormulaKeyListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	// Cell edit.
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only key-down is consumed for these two keys. Key-up events and all other keys return
		// false and keep their default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				ExcelViewer.commitFormulaEdit(this.viewer);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DEL) {
				this.viewer.handleBackspace();
				return true;
			}
		}
		return false;
	}
}
