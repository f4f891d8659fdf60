/*
 * Cancel button of the rename panel: closes the viewer's panels and keeps the sheet's current
 * name.
 */
package com.lanrobex.office.excel;

import android.view.View;

final class RenamePanelCancelListener implements View.OnClickListener {
	final ExcelViewer viewer;

	RenamePanelCancelListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		viewer.hidePanels();
	}
}
