/*
 * A centred, dark-grey label showing the no-bookmarks text, for a list to display while it has no
 * rows.
 */
package com.lanrobex.office.word.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.lanrobex.office.word.R;

/**
 * What a list shows while it has no rows.
 */
public final class EmptyListView extends TextView {

	public EmptyListView(Context context) {
		super(context);
		setText(R.string.word_no_bookmarks);
		setTextColor(Color.DKGRAY);
		setGravity(Gravity.CENTER);
		// This is 16 dp in pixels; at density 2.0 the padding is 32 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
	}
}
