package com.lanrobex.office.graphics.color;

/**
 * A colour as one 0xAARRGGBB int. Built from red, green and blue alone its alpha is 0, so its hex
 * form is the bare RRGGBB.
 */
public final class ArgbColor {
	public final int argb;

	/** The colour of an int: with its alpha byte, or with alpha 0. */
	public ArgbColor(int color, boolean hasAlpha) {
		argb = hasAlpha ? color : color & 0xFFFFFF;
	}

	public ArgbColor(int red, int green, int blue) {
		this(red, green, blue, 0);
	}

	public ArgbColor(int red, int green, int blue, int alpha) {
		argb = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
	}

	public int red() {
		return (argb >> 16) & 0xFF;
	}

	public int green() {
		return (argb >> 8) & 0xFF;
	}

	public int blue() {
		return argb & 0xFF;
	}
}
