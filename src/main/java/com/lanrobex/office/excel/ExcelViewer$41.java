package com.lanrobex.office.excel;

import android.view.View;

/**
 * Click handler that zooms the viewer in by one step.
 */
final class ExcelViewer$41 implements View.OnClickListener {
	final ExcelViewer viewer;

	ExcelViewer$41(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View arg0) {
		this.viewer.zoomIn();
	}
}
