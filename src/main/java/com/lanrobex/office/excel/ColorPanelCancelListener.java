/*
 * Cancel button of the color panel: closes the viewer's panels without touching the cell.
 */
package com.lanrobex.office.excel;

import android.view.View;

final class ColorPanelCancelListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ColorPanelCancelListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		this.viewer.hidePanels();
	}
}
