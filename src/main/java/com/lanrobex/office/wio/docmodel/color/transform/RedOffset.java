package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Adds the given fraction of full scale to the red channel.
 */
public final class RedOffset extends ColorTransform {
	public RedOffset(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return channel(argb, clamp(Color.red(argb) + 255 * fraction()), 16);
	}
}
