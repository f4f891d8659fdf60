package com.lanrobex.office.excel;

import java.util.TimerTask;

/**
 * Runs on the timer's thread, so it posts message 1 to the handler instead of touching views.
 */
final class ExcelViewer$14$1 extends TimerTask {
	final ExcelViewer$14 viewer$14;

	ExcelViewer$14$1(ExcelViewer$14 viewer$14) {
		this.viewer$14 = viewer$14;
	}

	@Override
	public final void run() {
		this.viewer$14.viewer.handler.sendEmptyMessage(1);
	}
}
