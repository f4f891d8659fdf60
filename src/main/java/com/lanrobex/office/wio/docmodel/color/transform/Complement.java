package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Turns the hue half way round the colour wheel.
 */
public final class Complement extends ColorTransform {
	public Complement() {
		super(0);
	}

	@Override
	public int apply(int argb) {
		return mapHsl(argb, hsl -> hsl.setHue((hsl.hue + 180) % 360));
	}
}
