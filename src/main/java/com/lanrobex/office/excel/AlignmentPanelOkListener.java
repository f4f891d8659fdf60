/*
 * Applies the alignment picked in the alignment panel to the panel's cell. It then tells the
 * panel's host about the changed cell and closes the viewer's panels.
 */
package com.lanrobex.office.excel;

import android.view.View;

import com.lanrobex.office.excel.dialog.AlignmentPanel;

final class AlignmentPanelOkListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final AlignmentPanel alignmentPanel;

	AlignmentPanelOkListener(ExcelViewer viewer, AlignmentPanel alignmentPanel) {
		this.viewer = viewer;
		this.alignmentPanel = alignmentPanel;
	}

	@Override
	public final void onClick(View v) {
		AlignmentPanel panel = this.alignmentPanel;
		// The nine choices form a grid read row by row: the horizontal value is index % 3 + 1 and
		// the vertical value is index / 3, so index 5 sets horizontal 3 and vertical 1. Any other
		// index changes nothing, but the host is still notified.
		switch (panel.selectedIndex) {
		case 0:
			panel.cellRef.setHorizontalAlign((short) 1);
			panel.cellRef.setVerticalAlign((short) 0);
			break;
		case 1:
			panel.cellRef.setHorizontalAlign((short) 2);
			panel.cellRef.setVerticalAlign((short) 0);
			break;
		case 2:
			panel.cellRef.setHorizontalAlign((short) 3);
			panel.cellRef.setVerticalAlign((short) 0);
			break;
		case 3:
			panel.cellRef.setHorizontalAlign((short) 1);
			panel.cellRef.setVerticalAlign((short) 1);
			break;
		case 4:
			panel.cellRef.setHorizontalAlign((short) 2);
			panel.cellRef.setVerticalAlign((short) 1);
			break;
		case 5:
			panel.cellRef.setHorizontalAlign((short) 3);
			panel.cellRef.setVerticalAlign((short) 1);
			break;
		case 6:
			panel.cellRef.setHorizontalAlign((short) 1);
			panel.cellRef.setVerticalAlign((short) 2);
			break;
		case 7:
			panel.cellRef.setHorizontalAlign((short) 2);
			panel.cellRef.setVerticalAlign((short) 2);
			break;
		case 8:
			panel.cellRef.setHorizontalAlign((short) 3);
			panel.cellRef.setVerticalAlign((short) 2);
			break;
		}
		panel.host.onSelected(panel.cellRef);
		this.viewer.hidePanels();
	}
}
