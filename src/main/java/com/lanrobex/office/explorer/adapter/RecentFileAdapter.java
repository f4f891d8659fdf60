/*
 * Fills grid cells for recent files, optionally preceded by a fixed tile for creating a new
 * document. When showNewItem is 0, the extra tile sits at position 0 and every file moves one
 * place down, which getCount, getItem and getView all account for. Each file cell shows its stored
 * thumbnail if that file exists, otherwise an icon chosen by extension. It also shows the file's
 * name and last edit date, and uses highlight colours when selection mode is on and the file is
 * highlighted.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.util.ThumbnailLoader;
import com.lanrobex.office.explorer.model.RecentFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class RecentFileAdapter extends BaseFileAdapter {

	/**
	 * Static, so selection mode set through one adapter is seen by every RecentFileAdapter
	 * instance.
	 */
	protected static boolean multiSelect;
	/**
	 * 0 means the new document tile is shown; any other value hides it.
	 */
	private int showNewItem;
	private ThumbnailLoader thumbnailLoader;

	public RecentFileAdapter(Context context, ArrayList data,
			int showNewDocItem) {
		super(context, data);
		this.showNewItem = showNewDocItem;

		this.thumbnailLoader = new ThumbnailLoader();
	}

	@Override
	public final void setSelectionMode(boolean selectionMode) {
		multiSelect = selectionMode;
	}

	@Override
	public final boolean isSelectionMode() {
		return multiSelect;
	}

	@Override
	public final int getCount() {
		// For example, three files with the tile shown give a count of four.
		return showNewItem == 0 ? items.size() + 1
				: items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Position 0 maps to null for the tile; with the tile shown, position 2 returns
		// items.get(1).
		return showNewItem == 0 ? position == 0 ? null : items
				.get(position - 1) : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.explorer_recent_file_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.file_thumbnail);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.file_name);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.file_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set every image, colour and text field, because a recycled view may still
		// carry another cell's state.
		if (position == 0 && showNewItem == 0) {
			viewHolder.thumbnail.setImageResource(R.drawable.explorer_icon_newfile);
			viewHolder.thumbnail.setScaleType(ScaleType.CENTER);
			viewHolder.thumbnail.setBackgroundColor(context.getResources()
					.getColor(R.color.null_color));
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.null_color));
			viewHolder.name.setEllipsize(null);
			viewHolder.name.setText(context.getResources().getString(
					R.string.explorer_new_document));
			viewHolder.date.setText("");
			viewHolder.name.setTextColor(context.getResources().getColor(
					R.color.text_color));
			viewHolder.date.setTextColor(context.getResources().getColor(
					R.color.text_color));
		} else {
			RecentFile recentFile = null;
			if (showNewItem == 0)
				recentFile = (RecentFile) items.get(position - 1);
			else {
				recentFile = (RecentFile) items.get(position);
			}

			String thumbnailPath = recentFile.thumbnailPath;

			// load the thumbnail if present, else a default icon by extension.
			if (new File(thumbnailPath).exists()) {
				Bitmap image = thumbnailLoader.load(thumbnailPath);
				viewHolder.thumbnail.setImageBitmap(image);
				// Stored thumbnails are stretched to fill the cell, whereas fallback icons are
				// centred at their own size.
				viewHolder.thumbnail.setScaleType(ScaleType.FIT_XY);
			} else {
				// Lowercased so that .DOCX and .docx both match; if no extension matches, resId
				// stays 0 and the image view is given resource id 0.
				String lower = recentFile.name.toLowerCase();
				int resId = 0;
				if(lower.endsWith(".doc")){
					resId = R.drawable.explorer_recent_default_doc;
				}else if(lower.endsWith(".docx")) {
					resId = R.drawable.explorer_recent_default_docx;
				} else if(lower.endsWith(".ppt")){
					resId = R.drawable.explorer_recent_default_ppt;
				}else if(lower.endsWith(".pptx")){
					resId = R.drawable.explorer_recent_default_pptx;
				}else if(lower.endsWith(".ppsx")){
					resId = R.drawable.explorer_recent_default_ppsx;
				}else if(lower.endsWith(".pps")){
					resId = R.drawable.explorer_recent_default_pps;
				}else if(lower.endsWith(".xls")){
					resId = R.drawable.explorer_recent_default_xls;
				}else if(lower.endsWith(".xlsx")){
					resId = R.drawable.explorer_recent_default_xlsx;
				}else if(lower.endsWith(".pdf")){
					resId = R.drawable.explorer_recent_default_pdf;
				}else if(lower.endsWith(".chm")){
					resId = R.drawable.explorer_recent_default_chm;
				}else if(lower.endsWith(".mht")){
					resId = R.drawable.explorer_recent_default_mht;
				}else if(lower.endsWith(".html") || lower.endsWith(".htm")){
					resId = R.drawable.explorer_recent_default_html;
				}else if(lower.endsWith(".txt")){
					resId = R.drawable.explorer_recent_default_txt;
				}else if(lower.endsWith(".rtf")){
					resId = R.drawable.explorer_recent_default_rtf;
				}
				viewHolder.thumbnail.setImageResource(resId);
				viewHolder.thumbnail.setScaleType(ScaleType.CENTER);
			}
			// Every file cell gets the same background drawable behind its image, whichever source
			// the image came from.
			viewHolder.thumbnail.setBackgroundResource(R.drawable.template_blank);
			viewHolder.name.setText(recentFile.name);
			Date lastEdited = recentFile.lastEdited;
			if (lastEdited == null) {
				viewHolder.date.setText("");
			} else {
				// Formats only year, month and day, with no time of day.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				viewHolder.date.setText(dateFormat.format(lastEdited));
			}

			// Highlight colours apply only while selection mode is on, so a highlighted flag left
			// set after selection mode ends has no visible effect.
			if (multiSelect && recentFile.isHighlighted()) {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.text_color));
				viewHolder.name.setTextColor(context.getResources().getColor(
						R.color.pure_white));
				viewHolder.date.setTextColor(context.getResources().getColor(
						R.color.pure_white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.null_color));
				viewHolder.name.setTextColor(context.getResources().getColor(
						R.color.text_color));
				viewHolder.date.setTextColor(context.getResources().getColor(
						R.color.text_color));
			}
		}
		return convertView;
	}

	/**
	 * Caches the three child views so that recycled cells skip findViewById.
	 */
	private final class ViewHolder {

		ImageView thumbnail;
		TextView name;
		TextView date;
	}
}
