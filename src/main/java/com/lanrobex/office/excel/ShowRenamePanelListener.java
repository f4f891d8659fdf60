/*
 * Opens the rename panel for the current sheet, fills its text box with the sheet's name, and
 * wires OK to RenameSheetListener, which reads that same box, and Cancel to
 * RenamePanelCancelListener.
 */
package com.lanrobex.office.excel;

import android.view.View;
import android.widget.EditText;

import com.lanrobex.office.spreadsheet.R;

/** Opens the rename panel with the sheet's name. */
final class ShowRenamePanelListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ShowRenamePanelListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		// With no current sheet there is no name to show, so no panel opens.
		if (viewer.currentSheet == null) {
			return;
		}
		View panel = viewer.showPanel(R.layout.excel_rename_panel);
		EditText input = (EditText) panel.findViewById(R.id.excel_rename_text);
		input.setText(viewer.currentSheet.getName());
		panel.findViewById(R.id.excel_panel_ok).setOnClickListener(new RenameSheetListener(viewer, input));
		panel.findViewById(R.id.excel_panel_cancel).setOnClickListener(new RenamePanelCancelListener(viewer));
	}
}
