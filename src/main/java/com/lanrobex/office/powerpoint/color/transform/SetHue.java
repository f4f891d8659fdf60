/*
 * Replaces a color's hue with a fixed angle given in 60000ths of a degree, keeping alpha,
 * saturation and lightness.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.color.ColorConverter;
import com.lanrobex.office.powerpoint.color.HslColor;
import com.lanrobex.office.powerpoint.color.RgbColor;

public final class SetHue extends ColorTransform {
	private int hue;

	public SetHue(int hue) {
		this.hue = hue;
		// The angle is clamped to 0–21600000, which is 0–360 degrees; 5400000 becomes 90 degrees
		// in transform.
		if (this.hue < 0)
			this.hue = 0;
		else if (this.hue > 21600000)
			this.hue = 21600000;
	}

	@Override
	public int transform(int color) {
		HslColor hsl = ColorConverter.toHsl(new RgbColor(Color.red(color),
				Color.green(color), Color.blue(color)));
		// Gray input keeps saturation 0, so toRgb returns the same gray whatever hue is set.
		hsl.setHue(hue / 60000f);
		RgbColor rgb = ColorConverter.toRgb(hsl);
		return Color.argb(Color.alpha(color), rgb.red, rgb.green, rgb.blue);
	}
}
