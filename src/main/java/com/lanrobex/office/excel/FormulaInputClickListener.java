/*
 * Tapping the formula input starts editing unless formulas are locked. In formula mode the cursor
 * moves to the first ")", so for "SUM()" it sits at offset 4, between the brackets.
 */
package com.lanrobex.office.excel;

import android.view.View;

final class FormulaInputClickListener implements View.OnClickListener {
	final ExcelViewer viewer;

	FormulaInputClickListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		if (!this.viewer.formulaLocked) {
			this.viewer.prepareFormulaEdit();
			ExcelViewer.setFormulaEditing(this.viewer, true);
			if (this.viewer.formulaMode) {
				String text = this.viewer.formulaInput.getText().toString();
				int i = text.indexOf(")");
				if (i >= 0) {
					this.viewer.formulaInput.setSelection(i);
				}
			}
		}
	}
}
