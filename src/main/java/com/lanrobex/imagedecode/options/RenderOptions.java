package com.lanrobex.imagedecode.options;

import android.graphics.Bitmap;

/**
 * How a metafile is rendered: the scale of the screen, the bitmap configuration, and whether the
 * decoding is to stop.
 */
public interface RenderOptions {
	float getScale();

	Bitmap.Config getConfig();

	boolean isCancelled();
}
