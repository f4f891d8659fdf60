package com.lanrobex.office.excel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Messages to the viewer's UI thread: 1 after the tool bar's hide animation (the bar goes, its
 * button comes back), 5 after a sheet was added (the tabs are shown again).
 */
final class ViewerMessageHandler extends Handler {
	final ExcelViewer viewer;

	ViewerMessageHandler(ExcelViewer viewer, Looper looper) {
		super(looper);
		this.viewer = viewer;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			viewer.toolBar.setVisibility(View.GONE);
			viewer.toolBarButton.setVisibility(View.VISIBLE);
			viewer.toolBarButton.setOnCheckedChangeListener(null);
			viewer.toolBarButton.setChecked(false);
			viewer.toolBarButton.setOnCheckedChangeListener(new ToolBarToggleListener(viewer));
			break;
		case 5:
			ExcelViewer.refreshSheetTabs(viewer);
			break;
		default:
			break;
		}
	}
}
