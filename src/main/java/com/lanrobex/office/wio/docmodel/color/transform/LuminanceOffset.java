package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Adds the given fraction of full scale to the luminance.
 */
public final class LuminanceOffset extends ColorTransform {
	public LuminanceOffset(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapHsl(argb, hsl -> hsl.setLuminance(hsl.luminance + 255 * fraction()));
	}
}
