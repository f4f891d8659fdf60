/*
 * Converts between RGB triples and HSL values whose saturation and luminance use the 0..255
 * channel scale and whose hue is in degrees. rgbToHsl finds the hue from whichever channel is
 * largest. hslToRgb rebuilds the channels through hueToChannel, using hue offsets of +120, 0 and
 * -120 degrees. The two methods undo each other: red (255,0,0) becomes HSL (0, 255, 127.5) and
 * converts back to (255,0,0).
 */
package com.lanrobex.office.wio.docmodel.color;

public final class ColorConverter {

	public static HslColor rgbToHsl(RgbTriple color) {
		final double r = color.red;
		final double g = color.green;
		final double b = color.blue;

		double h;
		double s;

		final double minRgb = Math.min(r, Math.min(b, g));
		final double maxRgb = Math.max(r, Math.max(b, g));
		// A zero spread means all channels are equal, so hue and saturation have no meaning and
		// stay at zero.
		final double deltaRgb = maxRgb - minRgb;

		double l = (maxRgb + minRgb) / 2;

		if (deltaRgb == 0) // it is a color of gray
		{
			h = 0.0;
			s = 0.0;
		} else {
			if (l < 128) {
				s = 256 * deltaRgb / (maxRgb + minRgb);
			} else {
				s = 256 * deltaRgb / (512 - maxRgb - minRgb);
			}

			// Each term equals 60 * (max - channel) / delta + 180, so the difference of two terms
			// gives the hue offset within a 60 degree sector; with red largest, deltaB - deltaG =
			// 60 * (g - b) / delta.
			final double deltaR = ((360.0 * (maxRgb - r) / 6.0) + (360.0 * deltaRgb / 2.0)) / deltaRgb;
			final double deltaG = ((360.0 * (maxRgb - g) / 6.0) + (360.0 * deltaRgb / 2.0)) / deltaRgb;
			final double deltaB = ((360.0 * (maxRgb - b) / 6.0) + (360.0 * deltaRgb / 2.0)) / deltaRgb;

			h = 0.0;

			if (r == maxRgb) {
				h = deltaB - deltaG;
			} else if (g == maxRgb) {
				h = 120.0 + deltaR - deltaB;
			} else if (b == maxRgb) {
				h = 240.0 + deltaG - deltaR;
			}

			// The hue goes negative when red is largest and blue exceeds green, and wrapping
			// brings it back into 0..360.
			if (h < 0.0) {
				h += 360;
			}
			if (h >= 360.0)
			{
				h -= 360;
			}

			if (l >= 256) {
				l = 255;
			}

			// For pure red, saturation computes to 256 * 255 / 255 = 256 and is capped here.
			if (s >= 256) {
				s = 255;
			}
		}

		return new HslColor(h, s, l);
	}

	public static RgbTriple hslToRgb(HslColor color) {
		double r, g, b;

		if (color == null) {
			return null;
		}

		// Convert the hsl to rgb

		final double h = color.hue;
		final double s = color.saturation;
		final double l = color.luminance;

		if (s == 0) {
			r = l;
			g = l;
			b = l;
		} else {
			double temp1, temp2;
			double tempr;

			// temp2 is the upper channel level and temp1 = 2l - temp2 the lower; for (0, 255,
			// 127.5), temp2 is about 254.5 and is forced to 255, which makes temp1 0.
			if (l < 128) {
				temp2 = (l * (256 + s)) / 256;
			} else {
				temp2 = (l + s) - ((l * s) / 256);
			}

			if (temp2 > 255) {
				temp2 = Math.round(temp2);
			}

			if (temp2 > 255 - 1) {
				temp2 = 255;
			}

			temp1 = 2 * l - temp2;

			tempr = h + 120;

			r = hueToChannel(temp1, temp2, tempr);
			g = hueToChannel(temp1, temp2, h);
			b = hueToChannel(temp1, temp2, h - 120);
		}

		if (r < 0) {
			r = 0;
		}
		if (r > 255) {
			r = 255;
		}

		if (g < 0) {
			g = 0;
		}
		if (g > 255) {
			g = 255;
		}

		if (b < 0) {
			b = 0;
		}
		if (b > 255) {
			b = 255;
		}
		return new RgbTriple((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
	}

	// Uses the intermediate values q1 and q2 to compute the RGB channel value
	// (0..255) for the given hue.
	private static double hueToChannel(double q1, double q2, double h) {
		//  Make sure the hue is between 0 and 360

		if (h < 0) {
			h += 360;
		}
		if (h >= 360) {
			h -= 360;
		}

		// The channel rises from q1 to q2 over 0..60 degrees, holds at q2 up to 180, falls back to
		// q1 over 180..240, and stays at q1 after that.
		if (h < 60) {
			return (q1 + ((q2 - q1) * h / 60));
		} else if (h < 180) {
			return (q2);
		} else if (h < 240) {
			return (q1 + ((q2 - q1) * (240 - h) / 60));
		} else {
			return (q1);
		}
	}
}
