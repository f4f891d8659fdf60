package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Replaces the colour with the grey of the same brightness.
 */
public final class Grayscale extends ColorTransform {
	public Grayscale() {
		super(0);
	}

	@Override
	public int apply(int argb) {
		int g = clamp(0.299f * Color.red(argb) + 0.587f * Color.green(argb) + 0.114f * Color.blue(argb));
		return Color.argb(Color.alpha(argb), g, g, g);
	}
}
