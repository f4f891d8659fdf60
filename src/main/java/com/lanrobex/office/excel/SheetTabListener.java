/*
 * Opens the sheet list dialog when the sheet tab is tapped, with a SheetChosenListener so the pick
 * switches sheets. Taps before a workbook is loaded do nothing.
 */
package com.lanrobex.office.excel;

import android.view.View;

import com.lanrobex.office.excel.dialog.SheetDialog;

/** The sheet tab opens the list of sheets. */
final class SheetTabListener implements View.OnClickListener {
	final ExcelViewer viewer;

	SheetTabListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		if (viewer.workbook != null) {
			new SheetDialog(viewer, viewer.workbook, new SheetChosenListener(viewer)).dialog.show();
		}
	}
}
