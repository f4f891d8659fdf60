package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Scales the green channel by the given fraction.
 */
public final class GreenMod extends ColorTransform {
	public GreenMod(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return channel(argb, clamp(Color.green(argb) * fraction()), 8);
	}
}
