package com.lanrobex.office.excel;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.error.ErrorDisplay;
import com.lanrobex.office.excel.dialog.SelectionCallback;

/** Gives the selected cells the style chosen in a format dialog or panel. */
final class ApplyStyleCallback implements SelectionCallback {
	final ExcelViewer viewer;

	ApplyStyleCallback(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onSelected(CellRef cell) {
		try {
			viewer.tableView.applyStyle(cell);
		} catch (Throwable e) {
			ErrorDisplay.showErrorDialog(viewer, e);
		}
	}
}
