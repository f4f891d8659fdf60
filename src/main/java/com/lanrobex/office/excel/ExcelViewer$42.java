package com.lanrobex.office.excel;

import android.view.View;

/**
 * Click handler that zooms the viewer out by one step.
 */
final class ExcelViewer$42 implements View.OnClickListener {
	final ExcelViewer viewer;

	ExcelViewer$42(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View arg0) {
		this.viewer.zoomOut();
	}
}
