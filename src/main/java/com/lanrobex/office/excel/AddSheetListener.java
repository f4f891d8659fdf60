/*
 * Adds a new sheet named with the first free "SheetN" and shows it. The name is found first, then
 * the workbook sheet is created, its tab is added at the end, and the new sheet is selected.
 */
package com.lanrobex.office.excel;

import android.view.View;

import com.lanrobex.office.eio.hssf.model.HssfSheet;

import java.util.List;

final class AddSheetListener implements View.OnClickListener {
	final ExcelViewer viewer;

	AddSheetListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		List<HssfSheet> sheets = this.viewer.workbook.sheets;
		// Taken before createSheet, the count is the position where the new tab is added.
		int currentSheetIndex = sheets.size();

		int index = 1;
		HssfSheet sheet;
		String newSheetName = "Sheet1";
		// Names are compared without regard to case. On a match, i becomes -1 so the loop rechecks
		// every sheet against the next name: with sheets "Sheet1" and "sheet2" the name goes
		// Sheet1, Sheet2, Sheet3.
		for (int i = 0; i < sheets.size(); i++) {
			sheet = sheets.get(i);
			if (newSheetName.equalsIgnoreCase(sheet.getName())) {
				// restart the scan from the first sheet with the new name
				i = -1;
				++index;
				newSheetName = "Sheet" + index;
			}
		}

		sheet = this.viewer.workbook.createSheet(newSheetName);

		ExcelViewer.addSheet(this.viewer, currentSheetIndex, newSheetName);
		// When the workbook had no sheets, the first tab is selected before the final selection.
		if (currentSheetIndex == 0) {
			ExcelViewer.selectSheet(this.viewer, 0);
		}
		this.viewer.handler.sendEmptyMessage(5);
		this.viewer.sheetTab.setSelected(false);
		ExcelViewer.selectSheet(this.viewer,
				this.viewer.workbook.indexOf(sheet));
	}
}
