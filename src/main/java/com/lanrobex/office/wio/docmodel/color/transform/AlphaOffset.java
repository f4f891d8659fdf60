package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Adds the given fraction of full opacity to the alpha.
 */
public final class AlphaOffset extends ColorTransform {
	public AlphaOffset(int value) {
		super(value);
	}

	@Override
	public int apply(int argb) {
		return clamp((argb >>> 24) + 255 * fraction()) << 24 | (argb & 0xFFFFFF);
	}
}
