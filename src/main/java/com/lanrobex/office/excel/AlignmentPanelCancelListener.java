package com.lanrobex.office.excel;

import android.view.View;

/**
 * Cancel button of the alignment panel: closes the viewer's panels and leaves the cell unchanged.
 */
final class AlignmentPanelCancelListener implements View.OnClickListener {
	final ExcelViewer viewer;

	AlignmentPanelCancelListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		this.viewer.hidePanels();
	}
}
