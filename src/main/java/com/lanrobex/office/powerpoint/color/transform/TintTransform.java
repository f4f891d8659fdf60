package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

/**
 * Lightens a colour toward white: the fraction given in thousandths of a percent keeps that much
 * of the colour.
 */
public final class TintTransform extends ColorTransform {
	private final int value;

	public TintTransform(int value) {
		this.value = value;
	}

	@Override
	public int transform(int color) {
		float f = Math.max(0, Math.min(1, value / 100000f));
		return Color.argb(Color.alpha(color), channel(Color.red(color), f), channel(Color.green(color), f),
				channel(Color.blue(color), f));
	}

	private static int channel(int channel, float f) {
		return Math.round(255 - (255 - channel) * f);
	}
}
