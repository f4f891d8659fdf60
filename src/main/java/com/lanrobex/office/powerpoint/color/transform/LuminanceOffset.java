/*
 * Adds to a color's HSL lightness an offset where 100000 spans the full 0–255 range, then converts
 * back with alpha kept.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.color.ColorConverter;
import com.lanrobex.office.powerpoint.color.HslColor;
import com.lanrobex.office.powerpoint.color.RgbColor;

public final class LuminanceOffset extends ColorTransform {
	private float luminanceOffset;

	public LuminanceOffset(int luminanceOffset) {
		this.luminanceOffset = luminanceOffset;
	}

	@Override
	public int transform(int color) {
		HslColor hsl = ColorConverter.toHsl(new RgbColor(Color.red(color),
				Color.green(color), Color.blue(color)));
		// Example: lightness 100 with offset 20000 gives 100 + 51 = 151; sums outside 0–255 are
		// clamped by setLightness.
		hsl.setLightness((float) (hsl.lightness + 255.0 * luminanceOffset / 100000.0));
		RgbColor rgb = ColorConverter.toRgb(hsl);
		return Color.argb(Color.alpha(color), rgb.red, rgb.green, rgb.blue);
	}
}
