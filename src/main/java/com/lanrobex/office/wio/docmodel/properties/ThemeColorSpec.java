package com.lanrobex.office.wio.docmodel.properties;

/**
 * A colour taken from the theme, resolved to ARGB when read, keeping the theme slot and the
 * shade and tint (0..255) it was given so that it is written back the same way.
 */
public final class ThemeColorSpec extends ColorSpec {
	private final String themeColor;
	private final int shade, tint;

	public ThemeColorSpec(int argb, String themeColor, int shade, int tint) {
		super(argb);
		this.themeColor = themeColor;
		this.shade = shade;
		this.tint = tint;
	}

	public String getThemeColor() {
		return themeColor;
	}

	public int getShade() {
		return shade;
	}

	public int getTint() {
		return tint;
	}
}
