package com.lanrobex.office.graphics;

import com.lanrobex.office.core.argb.ColorBits;

/**
 * An ARGB colour.
 */
public final class Color {
	public final int argb;

	/**
	 * An opaque colour from its RGB bits.
	 */
	public Color(int rgb) {
		this(rgb, false);
	}

	/**
	 * value as ARGB when hasAlpha is set, else its RGB bits made opaque.
	 */
	public Color(int value, boolean hasAlpha) {
		this.argb = hasAlpha ? value : 0xFF000000 | value;
	}

	public Color(int red, int green, int blue) {
		this(ColorBits.pack(red, green, blue, 255), true);
	}

	public int red() {
		return ColorBits.red(argb);
	}

	public int green() {
		return ColorBits.green(argb);
	}

	public int blue() {
		return argb & 0xFF;
	}
}
