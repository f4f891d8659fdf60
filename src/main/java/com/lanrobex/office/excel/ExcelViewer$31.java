package com.lanrobex.office.excel;

import android.view.View;

import com.lanrobex.office.excel.dialog.SheetDialog;

/** The sheet tab opens the list of sheets. */
final class ExcelViewer$31 implements View.OnClickListener {
	final ExcelViewer viewer;

	ExcelViewer$31(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		if (viewer.workbook != null) {
			new SheetDialog(viewer, viewer.workbook, new ExcelViewer$28(viewer)).dialog.show();
		}
	}
}
