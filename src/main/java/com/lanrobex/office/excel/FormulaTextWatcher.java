/*
 * Watches the formula input and, in formula mode, classifies the formula after each change and
 * redraws the table.
 */
package com.lanrobex.office.excel;

import android.text.Editable;
import android.text.TextWatcher;

final class FormulaTextWatcher implements TextWatcher {
	final ExcelViewer viewer;

	FormulaTextWatcher(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String formula = this.viewer.formulaInput.getText().toString();
		if (this.viewer.formulaMode) {
			// An empty input calls setFormulaActive with false instead of classifying the text.
			if (formula == null || formula.equals("")) {
				ExcelViewer.setFormulaActive(this.viewer, false);
			} else {
				int leftBracket = formula.indexOf("(");
				int rightBracket = formula.indexOf(")");
				int range = formula.indexOf(":");
				int comma = formula.indexOf(",");
				// Type 0 when "(" is directly followed by ")", as in "SUM()"; type 2 when a ":" or
				// "," appears, as in "SUM(A1:B2)"; otherwise 1, as in "SUM(A1)". TableCellListener
				// uses the type to put nothing, ":" or "," before the next selected cell.
				if (leftBracket + 1 == rightBracket) {
					this.viewer.formulaType = 0;
				} else if (range >= 0 || comma >= 0) {
					this.viewer.formulaType = 2;
				} else {
					this.viewer.formulaType = 1;
				}
			}
			this.viewer.tableView.invalidate();
		}
	}
}
