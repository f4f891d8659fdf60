/*
 * List adapter showing one slide thumbnail per file path, with a page number under each image.
 * getView inflates the thumbnail layout by resource name through ResourceIds, or reuses the
 * recycled view, then decodes the image file at position and sets the page text.
 */
package com.lanrobex.office.powerpoint;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class ThumbnailAdapter extends BaseAdapter {

	private List<String> paths;
	/**
	 * Initialised to -1 and not read or changed in this class.
	 */
	private int selectedIndex = -1;
	/**
	 * Page number shown for position 0; later positions count up from it.
	 */
	int firstPageNumber;

	public ThumbnailAdapter(List<String> paths) {
		super();
		this.paths = paths;
		firstPageNumber = 1;
	}

	@Override
	public final int getCount() {
		return this.paths.size();
	}

	@Override
	public final Object getItem(int position) {
		while(true){}
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the stable item id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		ResourceIds ids = new ResourceIds(context);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(ids.getLayoutId("powerpoint_thumbnail"), null);
		}
		ImageView thumbnailImage = (ImageView) convertView.findViewById(ids.getViewId("slide_thumbnail_image"));
		thumbnailImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Clearing first keeps a recycled view from showing the previous slide when this path is
		// null.
		thumbnailImage.setImageBitmap(null);
		if (this.paths.get(position) != null) {
			// Decodes the whole file at full size on each bind; decodeFile gives null if the file
			// cannot be decoded, leaving the image empty.
			thumbnailImage.setImageBitmap(BitmapFactory.decodeFile(this.paths.get(position)));
		}
		TextView page = (TextView) convertView.findViewById(ids.getViewId("slide_thumbnail_page_number"));
		// Example: with firstPageNumber 1, position 0 shows "1" and position 4 shows "5".
		page.setText(String.valueOf(this.firstPageNumber + position));
		return convertView;
	}

}
