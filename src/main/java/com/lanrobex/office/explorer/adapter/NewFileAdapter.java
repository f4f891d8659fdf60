/*
 * Supplies grid cells for a list of ResourceItem entries, each showing a name and a picture
 * decoded from a raw resource. getView inflates a cell only when no recycled view is offered,
 * caching its two child views in a ViewHolder stored as the view's tag, then fills that cell from
 * the item at the given position.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.model.ResourceItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class NewFileAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ResourceItem> items;

	public NewFileAdapter(Context context, ArrayList<ResourceItem> items) {
		this.context = context;
		this.items = items;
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
		// The position doubles as the id, so an id follows the slot rather than the item if the
		// list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.explorer_new_file_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.file_thumbnail);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.file_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ResourceItem resourceItem = items.get(position);
		// load image
		InputStream stream = context.getResources()
				.openRawResource(resourceItem.resourceId);
		Bitmap image;
		// The stream is closed in finally so it is released even if decoding throws; a failure to
		// close is ignored because the bitmap has already been decoded or an error is already
		// propagating.
		try {
			image = BitmapFactory.decodeStream(stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
		viewHolder.thumbnail.setImageBitmap(image);
		viewHolder.name.setText(resourceItem.name);

		return convertView;
	}

	private final class ViewHolder {

		ImageView thumbnail;
		TextView name;
	}
}
