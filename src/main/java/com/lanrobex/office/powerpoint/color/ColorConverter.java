/*
 * Converts colors between RGB and an HSL form whose saturation and lightness share the channels'
 * 0–255 scale, while hue is in degrees. toHsl takes lightness from the midpoint of the largest and
 * smallest channel, saturation from their spread, and hue from which channel is largest. toRgb
 * rebuilds two levels from lightness and saturation, and hueToChannel places each channel between
 * them at hue shifts of +120, 0 and −120 degrees.
 */
package com.lanrobex.office.powerpoint.color;

public final class ColorConverter {
	/**
	 * Convert a {@link RgbColor} to {@link HslColor}. 
	 */
	public static HslColor toHsl(RgbColor rgb) {
		// Get RGB min & max
		float min = Math.min(rgb.red, Math.min(rgb.blue, rgb.green));
		float max = Math.max(rgb.red, Math.max(rgb.blue, rgb.green));
		float maxMinusMin = max - min;

		float hue;
		float saturation;
		float luminance = (max + min) / 2;

		// All channels equal means gray, so hue and saturation are 0; returning here also keeps
		// the divisions by maxMinusMin below from seeing zero.
		if (maxMinusMin == 0) {
			// Hue is undefined
			return new HslColor(0, 0, luminance);
		}
		// Calculate saturation
		if (luminance < 128) {
			// Example: red (255,0,0) gives lightness 127.5 and saturation 256*255/255 = 256, which
			// the check further down lowers to 255.
			saturation = 256 * maxMinusMin / (min + max);
		} else {
			saturation = 256 * maxMinusMin / (512 - max - min);
		}

		// Calculation deltas
		float deltaR = (((max - rgb.red) * 360 / 6) + (360 * maxMinusMin / 2))
				/ maxMinusMin;
		// Each delta is 60*(max−channel)/spread + 180; red gives 180, 240 and 240, so the red
		// branch yields 240 − 240 = 0.
		float deltaG = (((max - rgb.green) * 360 / 6) + (360 * maxMinusMin / 2))
				/ maxMinusMin;
		float deltaB = (((max - rgb.blue) * 360 / 6) + (360 * maxMinusMin / 2))
				/ maxMinusMin;

		// Calculate hue
		if (rgb.red == max) {
			hue = deltaB - deltaG;
		} else if (rgb.green == max) {
			hue = 120 + deltaR - deltaB;
		} else if (rgb.blue == max) {
			hue = 240 + deltaG - deltaR;
		} else {
			hue = 0;
		}
		// Convert hue into positive value
		if (hue < 0)
			hue += 360;
		if (hue >= 360)
			hue -= 360;

		if (luminance >= 256)
			luminance = 255f;
		if (saturation >= 256)
			saturation = 255f;

		HslColor hslColor = new HslColor(hue, saturation, luminance);
		return hslColor;
	}

	public static RgbColor toRgb(HslColor hsl) {
		if (hsl == null)
			return null;

		float r, g, b;
		float v1, v2;
		float h = hsl.hue;
		float s = hsl.saturation;
		float l = hsl.lightness;

		if (s == 0) {
			r = l;
			g = l;
			b = l;
		} else {
			if (l < 128)
				v2 = l * (256 + s) / 256;
			else
				v2 = (l + s) - (s * l / 256);

			if (v2 > 255)
				v2 = Math.round(v2);
			// Example: HSL(0,255,127.5) gives v2 ≈ 254.5, which is raised here to 255, so v1 = 0
			// and the channels come out as (255,0,0).
			if (v2 > 254)
				v2 = 255;

			v1 = l * 2 - v2;

			r = hueToChannel(v1, v2, h + 120);
			g = hueToChannel(v1, v2, h);
			b = hueToChannel(v1, v2, h - 120);
		}

		if (r < 0)
			r = 0;
		if (r > 255)
			r = 255;
		if (g < 0)
			g = 0;
		if (g > 255)
			g = 255;
		if (b < 0)
			b = 0;
		if (b > 255)
			b = 255;

		return new RgbColor(Math.round(r), Math.round(g), Math.round(b));
	}

	private static float hueToChannel(float m1, float m2, float hue) {
		if (hue < 0) {
			hue += 360;
		}
		if (hue >= 360) {
			hue -= 360;
		}
		// After one wrap into [0,360), the channel ramps from m1 to m2 over 0–60, holds m2 up to
		// 180, ramps back to m1 by 240, then holds m1.
		if (hue < 60) {
			return m1 + (m2 - m1) * hue / 60;
		} else if (hue < 180) {
			return m2;
		} else if (hue < 240) {
			return m1 + (m2 - m1) * (240 - hue) / 60;
		} else {
			return m1;
		}
	}
}
