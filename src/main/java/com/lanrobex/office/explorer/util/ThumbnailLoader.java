package com.lanrobex.office.explorer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/** Decodes image files once and keeps them by path. */
public final class ThumbnailLoader {
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/** Null when the file is missing or not an image. */
	public Bitmap load(String path) {
		Bitmap bitmap = cache.get(path);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				cache.put(path, bitmap);
			}
		}
		return bitmap;
	}
}
