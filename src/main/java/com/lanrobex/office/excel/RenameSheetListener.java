/*
 * Renames the current sheet to the text in the rename input, after closing the panels. Empty names
 * are ignored, and a name already used by another sheet shows a toast instead.
 */
package com.lanrobex.office.excel;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.error.ErrorDisplay;
import com.lanrobex.office.spreadsheet.R;

import java.util.List;

final class RenameSheetListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final EditText input;

	RenameSheetListener(ExcelViewer viewer, EditText input) {
		this.viewer = viewer;
		this.input = input;
	}

	@Override
	public final void onClick(View v) {
		this.viewer.hidePanels();

		String newSheetName = this.input.getText().toString();
		if (newSheetName != null && !newSheetName.equals("")) {
			List<HssfSheet> sheets = this.viewer.workbook.sheets;
			HssfSheet sheet;
			for (int i = 0; i < sheets.size(); i++) {
				sheet = sheets.get(i);
				// The check ignores case and skips the current sheet, so "sheet1" may become
				// "Sheet1", but not "Sheet2" if another sheet holds it.
				if (sheet.getName().equalsIgnoreCase(newSheetName)
						&& sheet != this.viewer.currentSheet) {
					Toast.makeText(
							this.viewer.getApplicationContext(),
							R.string.excel_sheet_name_already_exist,
							Toast.LENGTH_LONG).show();
					return;
				}
			}

			// Any Throwable from the rename goes to the error dialog, and the tab keeps its old
			// text.
			try {
				ExcelViewer.renameSheet(this.viewer, newSheetName);
				this.viewer.sheetTab.setText(newSheetName);
			} catch (Throwable e) {
				ErrorDisplay.showErrorDialog(this.viewer, e);
			}
		}
	}
}
