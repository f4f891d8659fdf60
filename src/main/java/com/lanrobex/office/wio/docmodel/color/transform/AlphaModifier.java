package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Sets the alpha to the given fraction.
 */
public final class AlphaModifier extends ColorTransform {
	public AlphaModifier(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return (clamp(255 * fraction()) << 24) | (argb & 0xFFFFFF);
	}
}
