package com.lanrobex.office.excel;

import com.lanrobex.office.excel.dialog.SheetDialog;

/** Shows the sheet chosen in the sheet list. */
final class ExcelViewer$28 implements SheetDialog.SheetListener {
	final ExcelViewer viewer;

	ExcelViewer$28(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onSheetSelected(int index) {
		ExcelViewer.selectSheet(viewer, index);
	}
}
