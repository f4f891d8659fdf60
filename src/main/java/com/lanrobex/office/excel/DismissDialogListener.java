/*
 * Dialog button handler that closes its dialog and leaves the viewer and workbook as they are.
 */
package com.lanrobex.office.excel;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final ExcelViewer viewer;

	DismissDialogListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
