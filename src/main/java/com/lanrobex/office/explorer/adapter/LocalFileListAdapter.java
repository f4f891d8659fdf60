/*
 * Renders each FileItem as a list row with icon, name, date, size and star area, plus a checkbox
 * that appears only in selection mode and mirrors the item's highlighted flag. Rows are reused
 * through a view holder kept in the tag, and row backgrounds alternate by position.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.model.GDocsFile;
import com.lanrobex.office.explorer.files.cloud.FileUtils;
import com.lanrobex.office.explorer.files.cloud.StarredFiles;
import com.lanrobex.office.explorer.util.ExplorerUtils;

import java.util.List;

public final class LocalFileListAdapter extends BaseFileAdapter {

	private StarredFiles starStore;

	private final class ListViewHolder {
		CheckBox checkBox;
		ImageView icon;
		TextView name;
		TextView date;
        TextView size;
        RelativeLayout starred;
	}

	public LocalFileListAdapter(final Context context, final List<FileItem> list) {
		super(context, list);
		this.starStore = new StarredFiles();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListViewHolder holder = null;

		final FileItem item = this.items.get(position);
		// A new row is inflated, and its views cached in the tag, only when no recycled view is
		// passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.explorer_local_file_list_item, null);

			holder = new ListViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.file_selected);
			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.name = (TextView) convertView.findViewById(R.id.file_name);
			holder.date = (TextView) convertView.findViewById(R.id.file_date);
			holder.size = (TextView) convertView.findViewById(R.id.file_size);
			holder.starred = (RelativeLayout) convertView.findViewById(R.id.file_starred);

			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}

		// The checkbox only reflects the highlight state; it is hidden outside selection mode.
		if (this.selectionMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(item.isHighlighted());
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// Even positions use bg1 and odd positions use bg2, e.g. rows 0, 2 and 4 share one
		// background and rows 1, 3 and 5 the other; it is set on every bind because rows are
		// recycled.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.explorer_list_item_bg1);
		} else {
			convertView.setBackgroundResource(R.drawable.explorer_list_item_bg2);
		}

		int resId = 0;
		if (item.isDirectory()) {
			resId = R.drawable.file_item_folder;

			// Folders never show the star area. Among files, GDocsFile items hide it too.
			holder.starred.setVisibility(View.GONE);
		} else {
            // Among files, the star area is hidden for GDocsFile items and shown for all others,
            // set on each bind for recycled rows.
            if (item instanceof GDocsFile) {
                holder.starred.setVisibility(View.GONE);
            } else {
                holder.starred.setVisibility(View.VISIBLE);
            }
			resId = FileUtils.getFileIcon(item);

			holder.size.setVisibility(View.VISIBLE);
		}
		holder.icon.setImageResource(resId);

		holder.name.setText(item.name);
        // A non-null getImageUrl is shown in the date field in place of the formatted date.
        if (item.getImageUrl()==null)
            holder.date.setText(FileUtils.formatDate(item));
        else
            holder.date.setText(item.getImageUrl());

		holder.size.setText(ExplorerUtils.formatSize(item.getSize()));

		return convertView;
	}

}
