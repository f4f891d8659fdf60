/*
 * Adds an offset in 60000ths of a degree to a color's hue, wrapping into [0,360) and keeping
 * alpha, saturation and lightness.
 */
package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.color.ColorConverter;
import com.lanrobex.office.powerpoint.color.HslColor;
import com.lanrobex.office.powerpoint.color.RgbColor;

public final class HueOffset extends ColorTransform {
	private int hueOffset;

	public HueOffset(int hueOffset) {
		this.hueOffset = hueOffset;
	}

	@Override
	public int transform(int color) {
		HslColor hsl = ColorConverter.toHsl(new RgbColor(Color.red(color),
				Color.green(color), Color.blue(color)));
		float result = (hsl.hue * 60000 + hueOffset) % 21600000;
		// Java's % keeps the sign of the left operand, so a negative sum needs one full turn
		// added: hue 30 with offset −3600000 gives 19800000, which is 330 degrees.
		if(result<0)
		{
			result = result + 21600000;
		}
		hsl.setHue(result / 60000);
		RgbColor rgb = ColorConverter.toRgb(hsl);
		return Color.argb(Color.alpha(color), rgb.red, rgb.green, rgb.blue);
	}
}
