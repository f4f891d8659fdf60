/*
 * Zoom-in button handler; zoomIn on the viewer does all the work.
 */
package com.lanrobex.office.excel;

import android.view.View;

final class ZoomInListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ZoomInListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		this.viewer.zoomIn();
	}
}
