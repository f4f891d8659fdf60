package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Sets the luminance to the given fraction.
 */
public final class Luminance extends ColorTransform {
	public Luminance(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapHsl(argb, hsl -> hsl.setLuminance(255 * fraction()));
	}
}
