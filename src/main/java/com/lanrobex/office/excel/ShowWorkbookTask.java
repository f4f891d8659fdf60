package com.lanrobex.office.excel;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

/** Shows a workbook that was loaded on another thread. */
final class ShowWorkbookTask implements Runnable {
	final ExcelViewer viewer;
	private final HssfWorkbook workbook;

	ShowWorkbookTask(ExcelViewer viewer, HssfWorkbook workbook) {
		this.viewer = viewer;
		this.workbook = workbook;
	}

	@Override
	public final void run() {
		viewer.showWorkbook(workbook);
	}
}
