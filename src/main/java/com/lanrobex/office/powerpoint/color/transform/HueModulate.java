/*
 * Multiplies a color's hue by hueScale/1000 through an HSL round trip and keeps alpha; a scale of
 * 1000 leaves hue unchanged.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.color.ColorConverter;
import com.lanrobex.office.powerpoint.color.HslColor;
import com.lanrobex.office.powerpoint.color.RgbColor;

public final class HueModulate extends ColorTransform {
	private float hueScale;

	public HueModulate(int hueScale) {
		this.hueScale = hueScale;
	}

	@Override
	public int transform(int color) {
		HslColor hsl = ColorConverter.toHsl(new RgbColor(Color.red(color),
				Color.green(color), Color.blue(color)));
		// Example: hue 100 with scale 500 gives 50; results above 360 are clamped by setHue, not
		// wrapped.
		hsl.setHue(hsl.hue * hueScale / 1000);
		RgbColor rgb = ColorConverter.toRgb(hsl);
		return Color.argb(Color.alpha(color), rgb.red, rgb.green, rgb.blue);
	}
}
