/*
 * Closes the search popup and the search result panel, clearing the flag ToolBarToggleListener
 * reads to tell whether the panel is shown.
 */
package com.lanrobex.office.excel;

import android.view.View;

final class SearchCancelListener implements View.OnClickListener {
	final ExcelViewer viewer;

	SearchCancelListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		this.viewer.searchPopup.hide();
		this.viewer.searchPanel.setVisibility(View.GONE);
		this.viewer.searchPanelVisible = false;
	}
}
