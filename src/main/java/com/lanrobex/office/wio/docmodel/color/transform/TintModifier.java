package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Moves the colour towards white: the fraction kept of the colour.
 */
public final class TintModifier extends ColorTransform {
	public TintModifier(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return mapChannels(argb, c -> 255 - (255 - c) * fraction());
	}
}
