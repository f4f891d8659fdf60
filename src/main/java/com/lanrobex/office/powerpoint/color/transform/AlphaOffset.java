/*
 * Shifts a color's alpha by an offset, where 100000 is the full range, clamping the result to
 * [0,1] before scaling back to 0–255.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

public final class AlphaOffset extends ColorTransform {
	private int offset;

	public AlphaOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public int transform(int color) {
		int alphaValue = Color.alpha(color);

		// offset / 1000 is integer division, so 25500 adds 0.25.
		float alpha = (float) (alphaValue / 255f + (offset / 1000) / 100f);
		if (alpha > 1) {
			alpha = 1;
		} else if (alpha < 0) {
			alpha = 0;
		}

		alphaValue = (int) (alpha * 255);
		return Color.argb(alphaValue, Color.red(color), Color.green(color),
				Color.blue(color));
	}
}
