package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Scales the luminance by the given fraction.
 */
public final class LuminanceMod extends ColorTransform {
	public LuminanceMod(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapHsl(argb, hsl -> hsl.setLuminance(hsl.luminance * fraction()));
	}
}
