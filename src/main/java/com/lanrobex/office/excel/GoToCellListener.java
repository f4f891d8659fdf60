/*
 * Passes the row and column of the reference picked in the go-to dialog to the table view, which
 * selects that cell and scrolls to it.
 */
package com.lanrobex.office.excel;

import com.lanrobex.office.excel.dialog.GoToCellDialog;

/** Selects the cell entered in the go-to dialog. */
final class GoToCellListener implements GoToCellDialog.GoToListener {
	final ExcelViewer viewer;

	GoToCellListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onCellChosen(GoToCellDialog.CellReference ref) {
		viewer.tableView.selectCellAndScroll(ref.row, ref.column);
	}
}
