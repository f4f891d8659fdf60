package com.lanrobex.office.excel;

import android.view.View;

/**
 * Closes the menu popup and the search panel, keeping searchPanelVisible in step with the panel.
 */
final class ExcelViewer$4 implements View.OnClickListener {
	final ExcelViewer viewer;

	ExcelViewer$4(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		this.viewer.menuPopup.hide();
		this.viewer.searchPanel.setVisibility(View.GONE);
		this.viewer.searchPanelVisible = false;
	}
}
