/*
 * Replaces a color's HSL lightness with a fixed level, where 100000 means 255, keeping alpha, hue
 * and saturation.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.color.ColorConverter;
import com.lanrobex.office.powerpoint.color.HslColor;
import com.lanrobex.office.powerpoint.color.RgbColor;

public final class SetLuminance extends ColorTransform {
	private float luminance;

	public SetLuminance(int luminance) {
		this.luminance = luminance;
	}

	@Override
	public int transform(int color) {
		HslColor hsl = ColorConverter.toHsl(new RgbColor(Color.red(color),
				Color.green(color), Color.blue(color)));
		// Example: 50000 gives 127.5; values beyond 0–100000 are clamped to 0 or 255 by
		// setLightness.
		hsl.setLightness((float) (255.0 * luminance / 100000.0));
		RgbColor rgb = ColorConverter.toRgb(hsl);
		return Color.argb(Color.alpha(color), rgb.red, rgb.green, rgb.blue);
	}
}
