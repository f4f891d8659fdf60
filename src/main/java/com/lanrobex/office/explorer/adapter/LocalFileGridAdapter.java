/*
 * Renders each FileItem as a grid cell with an icon and a name, reusing recycled cells through a
 * view holder kept in the tag. Highlighted items get a colored background while selection mode is
 * on.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.files.cloud.FileUtils;

import java.util.ArrayList;

public final class LocalFileGridAdapter extends BaseFileAdapter {

	private final class GridViewHolder {
		ImageView icon;
		TextView name;
	}

	public LocalFileGridAdapter(final Context context, final ArrayList<FileItem> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		GridViewHolder holder = null;
		final Resources res = this.context.getResources();

		final FileItem item = this.items.get(position);
		// A new cell is inflated, and its views cached in the tag, only when no recycled view is
		// passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.explorer_local_file_grid_item, null);

			holder = new GridViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.name = (TextView) convertView.findViewById(R.id.file_name);

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		int resId = 0;
		// Folders use the fixed folder icon; files get theirs from FileUtils.getFileIcon.
		if (item.isDirectory()) {
			resId = R.drawable.file_item_folder;
		} else {
			resId = FileUtils.getFileIcon(item);
		}
		holder.icon.setImageResource(resId);

		holder.name.setText(item.name);

		// Both branches set the background so a recycled cell never keeps an earlier item's
		// highlight.
		if (this.selectionMode && item.isHighlighted()) {
			convertView.setBackgroundColor(res.getColor(R.color.text_color));
		} else {
			convertView.setBackgroundColor(res.getColor(R.color.null_color));
		}

		return convertView;
	}

}
