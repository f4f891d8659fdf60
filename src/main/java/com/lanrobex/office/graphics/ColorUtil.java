package com.lanrobex.office.graphics;

import android.support.v4.graphics.ColorUtils;

/**
 * HSL components of a colour: hue in degrees, saturation and lightness on a 0..255 scale.
 */
public final class ColorUtil {
	private ColorUtil() {
	}

	public static int[] toComponents(Color color) {
		float[] hsl = new float[3];
		ColorUtils.RGBToHSL(color.red(), color.green(), color.blue(), hsl);
		return new int[] { Math.round(hsl[0]), Math.round(hsl[1] * 255), Math.round(hsl[2] * 255) };
	}

	public static Color fromComponents(int[] hsl) {
		return new Color(ColorUtils.HSLToColor(new float[] { hsl[0], hsl[1] / 255f, hsl[2] / 255f }), true);
	}
}
