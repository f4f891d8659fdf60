package com.lanrobex.office.excel;

import com.lanrobex.office.excel.dialog.FileDialog;

/** The file dialog's choice: 0 close without saving, 1 save, 2 save and close. */
final class FileChoiceListener implements FileDialog.FileActionListener {
	final ExcelViewer viewer;

	FileChoiceListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onAction(int actionID) {
		switch (actionID) {
		case 0:
			viewer.finish();
			break;
		case 1:
			viewer.save(false);
			break;
		case 2:
			viewer.save(true);
			break;
		default:
			break;
		}
	}
}
