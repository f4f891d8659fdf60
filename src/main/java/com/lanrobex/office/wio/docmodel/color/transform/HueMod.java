package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Scales the hue by the given fraction.
 */
public final class HueMod extends ColorTransform {
	public HueMod(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapHsl(argb, hsl -> hsl.setHue(hsl.hue * fraction()));
	}
}
