/*
 * Dialog button handler that finishes the viewer activity, whichever button was pressed.
 */
package com.lanrobex.office.excel;

import android.content.DialogInterface;

final class CloseViewerListener implements DialogInterface.OnClickListener {
	final ExcelViewer viewer;

	CloseViewerListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.viewer.finish();
	}
}
