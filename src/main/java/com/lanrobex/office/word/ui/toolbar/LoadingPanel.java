package com.lanrobex.office.word.ui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrobex.office.word.R;

/**
 * The switch that slides the toolbar in (checked) and out; it is shown once the document has
 * loaded.
 */
public final class LoadingPanel extends TextView implements View.OnClickListener {

	public WordToolbar toolBar;
	public boolean checked = false;

	public LoadingPanel(Context context) {
		super(context);
		setBackgroundResource(R.drawable.word_bottom_toolbar_switch);
		setText(R.string.word_tools);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		setChecked(!checked);
	}

	/** May come from the loader's thread: the toolbar moves on the UI thread. */
	public void setChecked(final boolean checked) {
		this.checked = checked;
		post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolBar.getLayoutParams();
				params.bottomMargin = checked ? 0 : -toolBar.getIntrinsicHeight();
				toolBar.setLayoutParams(params);
			}
		});
	}
}
