/*
 * Replaces a color's HSL saturation with a fixed level, where 100000 means 255, keeping alpha, hue
 * and lightness.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.color.ColorConverter;
import com.lanrobex.office.powerpoint.color.HslColor;
import com.lanrobex.office.powerpoint.color.RgbColor;

public final class SetSaturation extends ColorTransform {
	private float saturation;

	public SetSaturation(int saturation) {
		this.saturation = saturation;
	}

	@Override
	public int transform(int color) {
		HslColor hsl = ColorConverter.toHsl(new RgbColor(Color.red(color),
				Color.green(color), Color.blue(color)));
		// Example: 40000 gives 102; values beyond 0–100000 are clamped to 0 or 255 by
		// setSaturation.
		hsl.setSaturation((float) (255.0 * saturation / 100000.0));
		RgbColor rgb = ColorConverter.toRgb(hsl);
		return Color.argb(Color.alpha(color), rgb.red, rgb.green, rgb.blue);
	}
}
