package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Scales the saturation by the given fraction.
 */
public final class SaturationMod extends ColorTransform {
	public SaturationMod(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapHsl(argb, hsl -> hsl.setSaturation(hsl.saturation * fraction()));
	}
}
