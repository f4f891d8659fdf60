/*
 * Render options with a fixed scale that always request ARGB_4444 bitmaps and never report
 * cancellation; only isCancelled can be overridden.
 */
package com.lanrobex.imagedecode;

import android.graphics.Bitmap;

import com.lanrobex.imagedecode.options.RenderOptions;

public class DecodeOptions implements RenderOptions {
	private float scale;

	public DecodeOptions(float scale) {
		this.scale = scale;
	}

	@Override
	public final float getScale() {
		return scale;
	}

	@Override
	public final Bitmap.Config getConfig() {
		return Bitmap.Config.ARGB_4444;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
}
