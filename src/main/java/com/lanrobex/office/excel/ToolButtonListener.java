package com.lanrobex.office.excel;

import android.view.View;

import com.lanrobex.office.spreadsheet.R;

/** The tool bar's buttons open the font, colour and alignment panels or the function list. */
final class ToolButtonListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ToolButtonListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		if (viewer.workbook == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.excel_tool_font) {
			viewer.showFontPanel();
		} else if (id == R.id.excel_tool_color) {
			viewer.showColorPanel();
		} else if (id == R.id.excel_tool_alignment) {
			viewer.showAlignmentPanel();
		} else {
			ExcelViewer.showFunctionList(viewer);
		}
	}
}
