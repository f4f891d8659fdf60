/*
 * Holds a hue in degrees plus a saturation and luminance on a 0..255 scale, as produced and read
 * by ColorConverter. Each setter clamps out-of-range input to the nearest bound, and the
 * three-argument constructor goes through them, so hue -10 becomes 0 and luminance 300 becomes
 * 255.
 */
package com.lanrobex.office.wio.docmodel.color;

public final class HslColor {
	public double hue;
	public double saturation;
	public double luminance;

	public HslColor() {
		this.hue = 0.0;
		this.saturation = 0.0;
		this.luminance = 0.0;
	}

	public HslColor(double hue, double saturation, double luminance) {
		this();
		setHue(hue);
		setSaturation(saturation);
		setLuminance(luminance);
	}

	public final void setHue(double hue) {
		if (hue < 0.0) {
			this.hue = 0.0;
		} else if (hue > 360.0) {
			this.hue = 360.0;
		} else {
			this.hue = hue;
		}
	}

	public final void setSaturation(double saturation) {
		if (saturation < 0.0) {
			this.saturation = 0.0;
		} else if (saturation > 255.0) {
			this.saturation = 255.0;
		} else {
			this.saturation = saturation;
		}
	}

	public final void setLuminance(double luminance) {
		if (luminance < 0.0) {
			this.luminance = 0.0;
		} else if (luminance > 255.0) {
			this.luminance = 255.0;
		} else {
			this.luminance = luminance;
		}
	}

	public final String toString() {
		return "HSL {" + hue + ", " + saturation + ", " + luminance + "}";
	}
}
