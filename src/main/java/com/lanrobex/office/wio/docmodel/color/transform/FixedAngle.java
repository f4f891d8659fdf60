package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Sets the hue, in 60000ths of a degree.
 */
public final class FixedAngle extends ColorTransform {
	public FixedAngle(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapHsl(argb, hsl -> hsl.setHue(value / 60000.0));
	}
}
