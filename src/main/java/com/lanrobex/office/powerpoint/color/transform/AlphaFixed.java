/*
 * Replaces a color's alpha with a fixed level, where 100000 means opaque, and keeps its RGB
 * channels.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

public final class AlphaFixed extends ColorTransform {
	private int alpha;

	public AlphaFixed(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public int transform(int color) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		float alphaFloat = alpha / 100000f;
		if (alphaFloat < 0) {
			alphaFloat = 0;
		} else if (alphaFloat > 1.0f) {
			alphaFloat = 1.0f;
		}

		// Example: 50000 gives 0.5, and 0.5*255 truncates to 127.
		int alphaInt = (int) (alphaFloat * 255f);

		return Color.argb(alphaInt, red, green, blue);
	}
}
