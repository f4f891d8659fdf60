/*
 * Zoom-out button handler; zoomOut on the viewer does all the work.
 */
package com.lanrobex.office.excel;

import android.view.View;

final class ZoomOutListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ZoomOutListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		this.viewer.zoomOut();
	}
}
