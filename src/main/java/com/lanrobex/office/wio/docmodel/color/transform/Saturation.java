package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Sets the saturation to the given fraction.
 */
public final class Saturation extends ColorTransform {
	public Saturation(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapHsl(argb, hsl -> hsl.setSaturation(255 * fraction()));
	}
}
