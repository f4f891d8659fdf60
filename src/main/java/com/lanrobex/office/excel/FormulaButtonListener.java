package com.lanrobex.office.excel;

import android.view.View;

/**
 * Click handler that toggles the viewer's formula bar.
 */
final class FormulaButtonListener implements View.OnClickListener {
	final ExcelViewer viewer;

	FormulaButtonListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		ExcelViewer.toggleFormulaBar(this.viewer);
	}
}
