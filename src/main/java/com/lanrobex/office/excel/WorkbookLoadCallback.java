/*
 * Posts each loader result to the UI thread through runOnUiThread. A loaded workbook goes to
 * showWorkbook through ShowWorkbookTask, a missing and a wrong password both ask for a password,
 * and a failure shows the open failure. Progress reports are ignored.
 */
package com.lanrobex.office.excel;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.excel.load.FileLoader;

/** The loader's results, called on the loading thread and handed to the UI thread. */
final class WorkbookLoadCallback implements FileLoader.LoadCallback {
	final ExcelViewer viewer;

	WorkbookLoadCallback(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onLoaded(HssfWorkbook workBook) {
		viewer.runOnUiThread(new ShowWorkbookTask(viewer, workBook));
	}

	@Override
	public final void onPasswordRequired() {
		viewer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				viewer.askPassword();
			}
		});
	}

	@Override
	public final void onWrongPassword() {
		// A wrong password takes the same path as a missing one, so the user is simply asked
		// again.
		onPasswordRequired();
	}

	@Override
	public final void onFailure() {
		viewer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				viewer.showOpenFailure();
			}
		});
	}

	@Override
	public final void onProgress(int progress) {
	}
}
