package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Adds the given fraction of full scale to the saturation.
 */
public final class SaturationOffset extends ColorTransform {
	public SaturationOffset(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapHsl(argb, hsl -> hsl.setSaturation(hsl.saturation + 255 * fraction()));
	}
}
