/*
 * Supplies a fixed list of line-style entries to an Android list or spinner view, each shown as a
 * drawable with no text. The constructor loads each entry's drawable once from resources in a set
 * order. Because of that, a position passed to getItem, getItemId or getView refers to the same
 * style for the adapter's lifetime. getView reuses the row view it is given and tags it with the
 * entry, so a selection handler can read the chosen entry back from the view.
 */
package com.lanrobex.office.word.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrobex.office.word.R;

import java.util.ArrayList;

public final class LineStyleAdapter extends BaseAdapter
{
	
	/**
	 * Pairs a preloaded drawable with a width value. Passing -1 as the drawable ID gives an entry
	 * with a null drawable, which getView shows as an empty row.
	 */
	public final class LineStyleItem
	{
		public final Drawable drawable;
		public final int width;

		public LineStyleItem(Resources resources, int drawableID, int width)
		{
			if (drawableID != -1)
				drawable = resources.getDrawable(drawableID);
			else
				drawable = null;
			this.width = width;
		}
	}

	private final LayoutInflater inflater;
	/**
	 * Holds 17 entries, added only in the constructor, so the count and every position stay the
	 * same after construction.
	 */
	private final ArrayList<LineStyleItem> items = new ArrayList<LineStyleItem>();

	public LineStyleAdapter(Context context)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources res = context.getResources();
		items.add(new LineStyleItem(res, R.drawable.word_line_style_none, 0));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_thin, 0));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_double, 1));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_medium, 2));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_hair, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_dashed, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_dashdot, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_dashdotdot, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_longdash, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_wave, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_double_wave, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_mediumwave, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_mediumdashdotdot, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_mediumdashdot, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_mediumhair, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_mediumdash, 3));
		items.add(new LineStyleItem(res, R.drawable.word_line_style_mediumdashed, 3));
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		final LineStyleItem item = (LineStyleItem) getItem(position);
		TextView view;
		if (convertView == null)
			view = (TextView) inflater.inflate(
					R.layout.word_underline_spinner_list_item, parent, false);
		else
			view = (TextView) convertView;
		// Tagging the row with its entry lets code that holds only the view recover the style.
		// Clearing the text before setting the left drawable stops a reused row from showing
		// leftover text.
		view.setTag(item);
		view.setText(null);
		view.setCompoundDrawablesWithIntrinsicBounds(item.drawable, null, null,
				null);
		return view;
	}
}
