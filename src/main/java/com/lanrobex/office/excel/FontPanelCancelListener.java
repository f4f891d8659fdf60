/*
 * Cancel button of the font panel: closes the viewer's panels, leaving the cell's font unchanged.
 */
package com.lanrobex.office.excel;

import android.view.View;

final class FontPanelCancelListener implements View.OnClickListener {
	final ExcelViewer viewer;

	FontPanelCancelListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		viewer.hidePanels();
	}
}
