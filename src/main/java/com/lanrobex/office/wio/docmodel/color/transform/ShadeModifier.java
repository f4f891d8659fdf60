package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Moves the colour towards black: the fraction kept of the colour.
 */
public final class ShadeModifier extends ColorTransform {
	public ShadeModifier(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapChannels(argb, c -> c * fraction());
	}
}
