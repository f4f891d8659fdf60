package com.lanrobex.office.wio.docmodel.color.transform;

import android.graphics.Color;

/**
 * Scales the alpha by the given fraction.
 */
public final class AlphaMod extends ColorTransform {
	public AlphaMod(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return (clamp(Color.alpha(argb) * fraction()) << 24) | (argb & 0xFFFFFF);
	}
}
