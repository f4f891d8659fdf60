package com.lanrobex.office.excel;

import com.lanrobex.office.excel.dialog.SheetDialog;

/** Shows the sheet chosen in the sheet list. */
final class SheetChosenListener implements SheetDialog.SheetListener {
	final ExcelViewer viewer;

	SheetChosenListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onSheetSelected(int index) {
		ExcelViewer.selectSheet(viewer, index);
	}
}
