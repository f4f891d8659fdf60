/*
 * Rotates a color's hue by 180 degrees through an HSL round trip, keeping alpha, saturation and
 * lightness.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.color.ColorConverter;
import com.lanrobex.office.powerpoint.color.HslColor;
import com.lanrobex.office.powerpoint.color.RgbColor;

public final class HueInvert extends ColorTransform {

	@Override
	public int transform(int color) {
		HslColor hsl = ColorConverter.toHsl(new RgbColor(Color.red(color),
				Color.green(color), Color.blue(color)));
		// Hue is scaled to 60000ths of a degree, shifted by 180 degrees and taken modulo 360
		// degrees, so 300 degrees becomes 120.
		hsl.setHue((hsl.hue * 60000 + 10800000) % 21600000 / 60000);
		RgbColor rgb = ColorConverter.toRgb(hsl);
		return Color.argb(Color.alpha(color), rgb.red, rgb.green, rgb.blue);
	}
}
