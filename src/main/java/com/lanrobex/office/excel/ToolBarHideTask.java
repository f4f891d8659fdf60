/*
 * Timer task that sends message 1 to the viewer's handler, which hides the tool bar and shows its
 * button.
 */
package com.lanrobex.office.excel;

import java.util.TimerTask;

final class ToolBarHideTask extends TimerTask {
	final ToolBarToggleListener toggleListener;

	ToolBarHideTask(ToolBarToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	@Override
	public final void run() {
		// Runs on the timer's thread, so the views are changed through the UI-thread handler.
		this.toggleListener.viewer.handler.sendEmptyMessage(1);
	}
}
