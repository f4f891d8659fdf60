package com.lanrobex.office.word.ui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A toolbar button: the tool's icon over its label. A checked button is highlighted and a disabled
 * one is faded.
 */
public final class ToolbarButton extends LinearLayout {

	private final ToolRegistry.Tool toolItem;
	private final ImageView icon;
	public boolean checked = false;

	ToolbarButton(Context context, ToolRegistry.Tool tool) {
		super(context);
		this.toolItem = tool;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setClickable(true);
		icon = new ImageView(context);
		icon.setImageResource(tool.getIconId());
		addView(icon);
		TextView label = new TextView(context);
		label.setText(tool.getLabelId());
		label.setTextColor(Color.BLACK);
		label.setTextSize(11);
		addView(label);
	}

	public ToolRegistry.Tool getToolItem() {
		return toolItem;
	}

	/** May come from the loader's thread: the look changes on the UI thread. */
	public void setChecked(final boolean checked) {
		this.checked = checked;
		post(new Runnable() {
			@Override
			public void run() {
				setBackgroundColor(checked ? Color.rgb(0x90, 0xca, 0xf9) : Color.TRANSPARENT);
			}
		});
	}

	public void setIcon(int iconId) {
		icon.setImageResource(iconId);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(enabled ? 1f : 0.4f);
	}
}
