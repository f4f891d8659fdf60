/*
 * Scales a color's HSL lightness by luminanceScale/100000 and converts back, keeping alpha, hue
 * and saturation.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.color.ColorConverter;
import com.lanrobex.office.powerpoint.color.HslColor;
import com.lanrobex.office.powerpoint.color.RgbColor;

public final class LuminanceModulate extends ColorTransform {
	private float luminanceScale;

	public LuminanceModulate(int luminanceScale) {
		this.luminanceScale = luminanceScale;
	}

	@Override
	public int transform(int color) {
		HslColor hsl = ColorConverter.toHsl(new RgbColor(Color.red(color),
				Color.green(color), Color.blue(color)));
		// Example: lightness 200 with scale 50000 gives 100; a product above 255 is clamped by
		// setLightness.
		hsl.setLightness((float) (hsl.lightness * luminanceScale / 100000.0));
		RgbColor rgb = ColorConverter.toRgb(hsl);
		return Color.argb(Color.alpha(color), rgb.red, rgb.green, rgb.blue);
	}
}
