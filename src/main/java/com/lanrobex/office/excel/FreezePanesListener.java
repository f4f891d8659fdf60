/*
 * Carries out the freeze dialog's three choices on the viewer's table view. Each call sits in its
 * own try block, so any Throwable, errors included, is shown in the viewer's error dialog and does
 * not propagate back into the dialog that called it.
 */
package com.lanrobex.office.excel;

import com.lanrobex.office.error.ErrorDisplay;
import com.lanrobex.office.excel.dialog.FreezeDialog;

/** Freezes the rows above, the columns left of, or both around the selected cell. */
final class FreezePanesListener implements FreezeDialog.FreezeListener {
	final ExcelViewer viewer;

	FreezePanesListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void freezeRow() {
		try {
			viewer.tableView.freezeRows();
		} catch (Throwable e) {
			ErrorDisplay.showErrorDialog(viewer, e);
		}
	}

	@Override
	public final void freezeColumn() {
		try {
			viewer.tableView.freezeColumns();
		} catch (Throwable e) {
			ErrorDisplay.showErrorDialog(viewer, e);
		}
	}

	@Override
	public final void freezeRowAndColumn() {
		try {
			viewer.tableView.freezePanes();
		} catch (Throwable e) {
			ErrorDisplay.showErrorDialog(viewer, e);
		}
	}
}
