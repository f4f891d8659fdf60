/*
 * Turns the row strings built by ChmContent into list rows, each with an icon and a label. The
 * icon comes from the string's suffix: "/../" marks the parent row, a trailing "/" marks a
 * directory, and anything else is a chapter. The directory markers are stripped from the label.
 */
package com.lanrobex.edit.chm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.extendedFormat.R;

import java.util.Vector;

public final class ChmListAdapter extends BaseAdapter {
    
	Context context;
	LayoutInflater inflater;
    Vector<String> items;
    int layoutId;
    
    private Bitmap chapterIcon;
    private Bitmap dirIcon;
    private Bitmap openDirIcon;
	
	public ChmListAdapter(Context context, int layoutId, Vector<String> items) {
		
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		
		this.inflater = LayoutInflater.from(context);
		
		// The three icons are decoded each time an adapter is built, and ChmContent builds a new
		// adapter every time it changes level.
		this.chapterIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.chm_chapter);
		this.dirIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.chm_dir);
		this.openDirIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.chm_open_dir);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position serves as the id, since rows have no other key.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null)
			convertView = inflater.inflate(layoutId, null);
		
		String item = items.get(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		// "/../" is tested first because it also ends in "/"; dropping its last character shows it
		// as "/..".
		if (item.endsWith("/../")) {
			iv.setImageBitmap(openDirIcon);
			item = item.substring(0, item.length() - 1);
		}
		else if (item.endsWith("/")) {
			iv.setImageBitmap(dirIcon);
			// Dropping the trailing slash shows "Intro/" as "Intro".
			item = item.substring(0, item.length() - 1);
		}
		else {
			// The icon is set on every branch, so a recycled row never keeps the previous row's
			// icon.
			iv.setImageBitmap(chapterIcon);
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(item);

		return convertView;
	}

}
