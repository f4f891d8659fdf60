/*
 * Computes the same alpha shift as AlphaOffset, clamping the low bound then the high one; the
 * order gives the same result, since only one bound can be crossed.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

public final class AlphaOffsetClamped extends ColorTransform {
	private int offset;

	public AlphaOffsetClamped(int offset) {
		this.offset = offset;
	}

	@Override
	public int transform(int color) {
		int alphaValue = Color.alpha(color);

		float alpha = (float) (alphaValue / 255f + (offset / 1000) / 100f);
		if (alpha < 0) {
			alpha = 0;
		}
		if (alpha > 1) {
			alpha = 1;
		}

		// Example: alpha 255 with offset −50000 gives 1.0 − 0.5 = 0.5, stored as 127.
		alphaValue = (int) (alpha * 255);
		return Color.argb(alphaValue, Color.red(color), Color.green(color),
				Color.blue(color));
	}
}
