package com.lanrobex.office.word.ui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A horizontally scrolling bar with one {@link ToolbarButton} per tool. A click on a button goes
 * to the item click listener unless the button was given a listener of its own.
 */
public abstract class ToolRegistry extends HorizontalScrollView {

	/** A toolbar entry: the icon and label its button shows. */
	public interface Tool {
		int getIconId();

		int getLabelId();
	}

	public interface OnToolbarItemClickListener {
		void onItemClick(ToolbarButton button);
	}

	private final LinearLayout row;
	private final Map<Tool, ToolbarButton> buttons = new HashMap<Tool, ToolbarButton>();
	private OnToolbarItemClickListener itemClickListener;

	protected ToolRegistry(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xe0, 0xe0, 0xe0));
		row = new LinearLayout(context);
		addView(row);
	}

	protected final void setToolItems(Tool[] tools) {
		row.removeAllViews();
		buttons.clear();
		for (Tool tool : tools) {
			final ToolbarButton button = new ToolbarButton(getContext(), tool);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(button);
					}
				}
			});
			buttons.put(tool, button);
			row.addView(button);
		}
	}

	public final ToolbarButton getButton(Tool tool) {
		return buttons.get(tool);
	}

	public final void setOnToolbarItemClickListener(OnToolbarItemClickListener listener) {
		itemClickListener = listener;
	}

	/** The bar's height when laid out, whether or not it is shown. */
	public final int getIntrinsicHeight() {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredHeight();
	}
}
