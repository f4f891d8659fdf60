package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Scales the blue channel by the given fraction.
 */
public final class BlueMod extends ColorTransform {
	public BlueMod(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return channel(argb, clamp(Color.blue(argb) * fraction()), 0);
	}
}
