/*
 * Scales a color's HSL saturation by saturationScale/100000 and converts back, keeping alpha, hue
 * and lightness.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.color.ColorConverter;
import com.lanrobex.office.powerpoint.color.HslColor;
import com.lanrobex.office.powerpoint.color.RgbColor;

public final class SaturationModulate extends ColorTransform {
	private float saturationScale;

	public SaturationModulate(int saturationScale) {
		this.saturationScale = saturationScale;
	}

	@Override
	public int transform(int color) {
		HslColor hsl = ColorConverter.toHsl(new RgbColor(Color.red(color),
				Color.green(color), Color.blue(color)));
		// Gray input has saturation 0 and stays gray at any scale; otherwise saturation 150 with
		// scale 50000 becomes 75.
		hsl.setSaturation((float) (hsl.saturation * saturationScale / 100000.0));
		RgbColor rgb = ColorConverter.toRgb(hsl);
		return Color.argb(Color.alpha(color), rgb.red, rgb.green, rgb.blue);
	}
}
