/*
 * Mutable holder of three int channels, stored without range checks; ColorConverter treats them as
 * 0–255 values.
 */
package com.lanrobex.office.powerpoint.color;

public final class RgbColor {
	public int red;
	public int green;
	public int blue;

	public RgbColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	@Override
	public String toString() {
		return "RGB [red=" + red + ", green=" + green + ", blue=" + blue + "]";
	}
}
