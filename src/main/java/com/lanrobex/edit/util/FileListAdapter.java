/*
 * Adapter for a folder-browsing list whose rows show a name, a path with a trailing slash and an
 * icon. When the directory is not the root, it inserts a placeholder File at index 0 of the
 * caller's own list, and getView draws that slot as an "up one level" row showing the parent path.
 * Every other slot is drawn as a folder, and rows alternate between gray and white backgrounds.
 */
package com.lanrobex.edit.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.lib.common.R;

import java.io.File;
import java.util.ArrayList;

public final class FileListAdapter extends BaseAdapter {
	private Context context;
	/** 文件列表 **/
	private ArrayList<File> files;
	private LayoutInflater inflater;
	private File currentDir;
	private boolean atRoot;

	public FileListAdapter(Context context, ArrayList<File> files, File dir,
			boolean isAtRoot) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.files = files;
		atRoot = isAtRoot;
		currentDir = dir;
		if (!atRoot) {
			// The caller's list is changed in place, so an owner that keeps indexing that same
			// list sees positions shifted by one, with position 0 as the placeholder.
			this.files.add(0, new File(""));
		}
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are recycled: a new row caches its child views in a ViewHolder stored as its
		// tag, and a reused row reads them back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.public_filechooser_row,
					null);
			holder.nameView = (TextView) convertView.findViewById(R.id.filename);
			holder.pathView = (TextView) convertView.findViewById(R.id.filepath);
			holder.iconView = (ImageView) convertView.findViewById(R.id.fileicon);
			holder.rowLayout = (LinearLayout) convertView
					.findViewById(R.id.Layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0 && !atRoot) { // 上一级
			holder.nameView.setText(R.string.up_level);
			String pathString = "";
			// Dropping the last path segment gives the parent: "/sdcard/Books" splits into "",
			// "sdcard" and "Books", and joining the first two yields "/sdcard/".
			String path_split[] = currentDir.getAbsolutePath().split("/");
			for (int i = 0; i < path_split.length - 1; i++) {
				pathString += path_split[i] + "/";
			}
			holder.pathView.setText(pathString);
			Drawable upDrawable = context.getResources().getDrawable(
					R.drawable.up);
			holder.iconView.setImageDrawable(upDrawable);
		} else { // 文件夹
			holder.nameView.setText(files.get(position).getName());
			holder.pathView.setText(files.get(position).getAbsolutePath() + "/");
			Drawable folderDrawable = context.getResources().getDrawable(
					R.drawable.folder);
			holder.iconView.setImageDrawable(folderDrawable);
		}
		// The background is set on every call because a recycled row keeps whatever colour its
		// previous position had.
		if (position % 2 == 1) {
			holder.rowLayout.setBackgroundColor(Color.GRAY);
		} else {
			holder.rowLayout.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	private final class ViewHolder {
		TextView nameView;

		TextView pathView;

		ImageView iconView;

		LinearLayout rowLayout;
	}
}
