package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Sets the green channel to the given fraction.
 */
public final class Green extends ColorTransform {
	public Green(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return channel(argb, clamp(255 * fraction()), 8);
	}
}
