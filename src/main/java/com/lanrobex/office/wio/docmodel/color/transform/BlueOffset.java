package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Adds the given fraction of full scale to the blue channel.
 */
public final class BlueOffset extends ColorTransform {
	public BlueOffset(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return channel(argb, clamp(Color.blue(argb) + 255 * fraction()), 0);
	}
}
