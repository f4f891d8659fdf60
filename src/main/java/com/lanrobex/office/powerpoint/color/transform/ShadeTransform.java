package com.lanrobex.office.powerpoint.color.transform;

import android.graphics.Color;

/**
 * Darkens a colour toward black: the channels keep the fraction given in thousandths of a
 * percent.
 */
public final class ShadeTransform extends ColorTransform {
	private final int value;

	public ShadeTransform(int value) {
		this.value = value;
	}

	@Override
	public int transform(int color) {
		float f = Math.max(0, Math.min(1, value / 100000f));
		return Color.argb(Color.alpha(color), channel(Color.red(color), f), channel(Color.green(color), f),
				channel(Color.blue(color), f));
	}

	private static int channel(int channel, float f) {
		return Math.round(channel * f);
	}
}
