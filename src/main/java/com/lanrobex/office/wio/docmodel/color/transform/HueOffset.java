package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Turns the hue by the given angle, in 60000ths of a degree.
 */
public final class HueOffset extends ColorTransform {
	public HueOffset(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapHsl(argb, hsl -> hsl.setHue(((hsl.hue + value / 60000.0) % 360 + 360) % 360));
	}
}
