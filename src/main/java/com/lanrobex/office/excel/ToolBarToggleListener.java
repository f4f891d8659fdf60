/*
 * Shows or hides the tool bar as its toggle is checked or unchecked, with an animation each way.
 */
package com.lanrobex.office.excel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.lanrobex.office.spreadsheet.R;

final class ToolBarToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ExcelViewer viewer;

	ToolBarToggleListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			Animation anim;
			// The search panel is hidden first, so it and the tool bar are not shown together.
			if (this.viewer.searchPanelVisible) {
				this.viewer.searchPanel.setVisibility(View.GONE);
				this.viewer.searchPanelVisible = false;
			}
			this.viewer.toolBar.setVisibility(View.VISIBLE);
			// The toggle button itself is hidden while the tool bar is open.
			this.viewer.toolBarButton.setVisibility(View.GONE);
			anim = AnimationUtils.loadAnimation(this.viewer,
					R.anim.excel_tool_bar_show_anim);
			this.viewer.toolBar.startAnimation(anim);
		} else {
			this.viewer.hidePanels();

			Animation animation = AnimationUtils.loadAnimation(this.viewer,
					R.anim.excel_tool_bar_hidden_anim);
			this.viewer.toolBar.startAnimation(animation);
			// The hide animation starts at once, and ToolBarHideTask runs on the scheduler 500 ms
			// later.
			this.viewer.scheduler.schedule(new ToolBarHideTask(this), 500L);
		}
	}
}
