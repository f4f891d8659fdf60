package com.lanrobex.office.excel;

import android.view.View;

/**
 * Click handler that just closes the viewer's open panels.
 */
final class ExcelViewer$22 implements View.OnClickListener {
	final ExcelViewer viewer;

	ExcelViewer$22(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		this.viewer.hidePanels();
	}
}
