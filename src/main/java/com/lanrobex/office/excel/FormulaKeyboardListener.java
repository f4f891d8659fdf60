/*
 * Routes each key of the on-screen keyboard to the viewer: delete removes a character, code 10
 * commits the cell, and any other code is typed as the single character it encodes. Whole strings
 * from onText are typed as given, and press, release and swipes do nothing.
 */
package com.lanrobex.office.excel;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

/** The on-screen keyboard types into the formula bar; Enter writes it to the cell. */
final class FormulaKeyboardListener implements KeyboardView.OnKeyboardActionListener {
	final ExcelViewer viewer;

	FormulaKeyboardListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onKey(int primaryCode, int[] keyCodes) {
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			viewer.handleBackspace();
		} else if (primaryCode == 10) {
			// Enter here commits through commitCellEdit, while the hardware Enter in
			// FormulaKeyListener goes through commitFormulaEdit.
			ExcelViewer.commitCellEdit(viewer);
		} else {
			viewer.typeText(String.valueOf((char) primaryCode));
		}
	}

	@Override
	public final void onText(CharSequence text) {
		viewer.typeText(text);
	}

	@Override
	public final void onPress(int primaryCode) {
	}

	@Override
	public final void onRelease(int primaryCode) {
	}

	@Override
	public final void swipeLeft() {
	}

	@Override
	public final void swipeRight() {
	}

	@Override
	public final void swipeDown() {
	}

	@Override
	public final void swipeUp() {
	}
}
