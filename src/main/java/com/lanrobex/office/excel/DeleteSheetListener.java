/*
 * Asks for confirmation before deleting the current sheet, naming it from the sheet tab's text. On
 * OK the sheet is removed, the tabs are rebuilt and a neighbouring sheet is selected. Cancel does
 * nothing beyond closing the dialog.
 */
package com.lanrobex.office.excel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lanrobex.office.spreadsheet.R;

final class DeleteSheetListener implements View.OnClickListener {
	final ExcelViewer viewer;

	DeleteSheetListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.viewer);
		builder.setTitle(R.string.excel_2003_delete);
		builder.setMessage(this.viewer.getString(
				R.string.excel_2003_delete_sheet, this.viewer.sheetTab.getText()));
		builder.setPositiveButton(R.string.excel_2003_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// The last remaining sheet is never deleted; with one sheet, OK just
						// closes the dialog.
						if (viewer.workbook.sheets.size() != 1) {
							int index = viewer.workbook
									.indexOf(viewer.currentSheet);

							viewer.workbook.removeSheet(index);

							int sheetCount = viewer.workbook.sheets.size();
							ExcelViewer.refreshSheetTabs(viewer);
							// The deleted sheet's index is reused unless it was the last one:
							// deleting index 2 of 3 sheets leaves 2 sheets, so index 1 is
							// selected.
							if (sheetCount > 0) {
								if (index >= sheetCount) {
									index = sheetCount - 1;
								}
								ExcelViewer.selectSheet(viewer, index);
							}
							viewer.hidePanels();
						}
					}
				});
		builder.setNegativeButton(R.string.excel_2003_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}
}
