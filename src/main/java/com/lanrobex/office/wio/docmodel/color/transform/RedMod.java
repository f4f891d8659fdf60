package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Scales the red channel by the given fraction.
 */
public final class RedMod extends ColorTransform {
	public RedMod(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return channel(argb, clamp(Color.red(argb) * fraction()), 16);
	}
}
