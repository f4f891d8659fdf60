package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Adds the given fraction of full scale to the green channel.
 */
public final class GreenOffset extends ColorTransform {
	public GreenOffset(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return channel(argb, clamp(Color.green(argb) + 255 * fraction()), 8);
	}
}
