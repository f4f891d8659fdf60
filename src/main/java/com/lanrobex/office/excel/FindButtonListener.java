package com.lanrobex.office.excel;

import android.view.View;

/**
 * Click handler that opens the viewer's find and replace popup.
 */
final class FindButtonListener implements View.OnClickListener {
	final ExcelViewer viewer;

	FindButtonListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		this.viewer.searchPopup.show();
	}
}
