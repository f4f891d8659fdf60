package com.lanrobex.office.excel;

import android.view.View;

/**
 * Click handler that toggles the viewer's formula bar.
 */
final class ExcelViewer$2 implements View.OnClickListener {
	final ExcelViewer viewer;

	ExcelViewer$2(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		ExcelViewer.toggleFormulaBar(this.viewer);
	}
}
