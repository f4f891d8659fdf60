/*
 * Relays the saver's callbacks to the viewer's UI, posting each one through runOnUiThread so the
 * saver may call from another thread. On finish the progress is hidden and the view refreshed. A
 * "notify.local.data.action" broadcast is sent when notifyDataChange is set, and the viewer closes
 * when finishAfterSave is set.
 */
package com.lanrobex.office.excel;

import android.content.Intent;

import com.lanrobex.office.excel.save.BaseExcelSaver;

final class SaveListener implements BaseExcelSaver.Listener {
	final ExcelViewer viewer;

	SaveListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onStart() {
		this.viewer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ExcelViewer.showSaving(viewer);
			}
		});
	}

	@Override
	public final void onProgress(int percentage) {
		ExcelViewer.ProgressUpdate update = viewer.new ProgressUpdate(
				this.viewer, percentage);
		this.viewer.runOnUiThread(update);
	}

	@Override
	public final void onFinish() {
		this.viewer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ExcelViewer.hideSaving(viewer);
				ExcelViewer.refreshAfterSave(viewer);
				if (viewer.notifyDataChange) {
					viewer.sendBroadcast(new Intent(
							"notify.local.data.action"));
				}
				// finish comes last, so the refresh and broadcast have already run.
				if (viewer.finishAfterSave) {
					viewer.finish();
				}
			}
		});
	}

	@Override
	public final void onError(Throwable e) {
		this.viewer.runOnUiThread(viewer.new ErrorUpdate(e));
	}
}
