package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * The sRGB gamma curve (2.2) on each channel, or its inverse.
 */
public final class Gamma extends ColorTransform {
	private final boolean inverse;

	public Gamma() {
		this(false);
	}

	public Gamma(boolean inverse) {
		super(0);
		this.inverse = inverse;
	}

	@Override
	public int apply(int argb) {
		final double exp = inverse ? 2.2 : 1 / 2.2;
		return mapChannels(argb, c -> (float) (255 * Math.pow(c / 255.0, exp)));
	}
}
