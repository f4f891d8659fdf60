package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Sets the red channel to the given fraction.
 */
public final class Red extends ColorTransform {
	public Red(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return channel(argb, clamp(255 * fraction()), 16);
	}
}
