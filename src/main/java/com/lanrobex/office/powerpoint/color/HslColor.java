/*
 * Holds an HSL color as public floats. The three-argument constructor and the setters clamp each
 * value into its range, while the no-argument constructor and direct field writes skip that check.
 */
package com.lanrobex.office.powerpoint.color;

public final class HslColor {
	/**
	 * Range [0, 360]
	 */
	public float hue;
	/**
	 * Range [0, 255]
	 */
	public float saturation;
	/**
	 * Range [0, 255]
	 */
	public float lightness;

	public HslColor() {
		this.hue = 0;
		this.saturation = 0;
		this.lightness = 0;
	}

	public HslColor(float hue, float saturation, float lightness) {
		setHue(hue);
		setSaturation(saturation);
		setLightness(lightness);
	}

	/**
	 * Out-of-range hue is clamped, not wrapped: 400 becomes 360 and −20 becomes 0, so callers that
	 * need wraparound reduce the value first.
	 */
	public void setHue(float hue) {
		if (hue < 0)
			this.hue = 0;
		else if (hue > 360) {
			this.hue = 360;
		} else {
			this.hue = hue;
		}
	}
	
	public void setSaturation(float saturation) {
		if (saturation < 0)
			this.saturation = 0;
		else if (saturation > 255) {
			this.saturation = 255;
		} else {
			this.saturation = saturation;
		}
	}

	public void setLightness(float lightness) {
		if (lightness < 0)
			this.lightness = 0;
		else if (lightness > 255) {
			this.lightness = 255;
		} else {
			this.lightness = lightness;
		}
	}
	
	@Override
	public String toString() {
		return "HSL {" + hue + ", " + saturation + ", " + lightness + "}";
	}
}
