package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Sets the blue channel to the given fraction.
 */
public final class Blue extends ColorTransform {
	public Blue(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return channel(argb, clamp(255 * fraction()), 0);
	}
}
