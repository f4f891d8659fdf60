/*
 * Adds to a color's HSL saturation an offset where 100000 spans the full 0–255 range, then
 * converts back with alpha kept.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.color.ColorConverter;
import com.lanrobex.office.powerpoint.color.HslColor;
import com.lanrobex.office.powerpoint.color.RgbColor;

public final class SaturationOffset extends ColorTransform {
	private float saturationOffset;

	public SaturationOffset(int saturationOffset) {
		this.saturationOffset = saturationOffset;
	}

	@Override
	public int transform(int color) {
		HslColor hsl = ColorConverter.toHsl(new RgbColor(Color.red(color),
				Color.green(color), Color.blue(color)));
		// toHsl gives gray a hue of 0, so an offset on gray input tints it toward red:
		// (128,128,128) with 50000 gets saturation 127.5 and becomes (192,64,64).
		hsl.setSaturation((float) (hsl.saturation + 255.0 * saturationOffset / 100000.0));
		RgbColor rgb = ColorConverter.toRgb(hsl);
		return Color.argb(Color.alpha(color), rgb.red, rgb.green, rgb.blue);
	}
}
