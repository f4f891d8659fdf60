package com.lanrobex.office.excel;

import android.view.View;

/**
 * Click handler of the fx button: opens the function list for the formula bar.
 */
final class FormulaButtonListener implements View.OnClickListener {
	final ExcelViewer viewer;

	FormulaButtonListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		ExcelViewer.showFunctionList(this.viewer);
	}
}
