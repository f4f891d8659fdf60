package com.lanrobex.office.excel;

import android.view.View;

import com.lanrobex.office.spreadsheet.R;

/** The search panel: next and previous match, or close. */
final class SearchPanelListener implements View.OnClickListener {
	final ExcelViewer viewer;

	SearchPanelListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		if (viewer.searchOptions == null || v.getId() == R.id.excel_search_close) {
			viewer.searchPanel.setVisibility(View.GONE);
			viewer.searchPanelVisible = false;
		} else if (v.getId() == R.id.excel_search_previous) {
			viewer.searchOptions.resultKind = 0;
			// The column before the match; a match in column A goes on at the row above (-2), as -1
			// would start at the selection.
			viewer.searchOptions.matchColumn = viewer.searchOptions.matchColumn > 1 ? viewer.searchOptions.matchColumn - 2 : -2;
			viewer.tableView.findPrevious(viewer.searchOptions);
			viewer.showMatch(1);
		} else {
			ExcelViewer.runSearch(viewer);
		}
	}
}
