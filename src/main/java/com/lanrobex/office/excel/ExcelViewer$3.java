package com.lanrobex.office.excel;

import android.view.View;

/**
 * Click handler that opens the viewer's menu popup.
 */
final class ExcelViewer$3 implements View.OnClickListener {
	final ExcelViewer viewer;

	ExcelViewer$3(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		this.viewer.menuPopup.show();
	}
}
