package com.lanrobex.office.wio.docmodel.color.transform;

/**
 * Inverts each colour channel.
 */
public final class Inverse extends ColorTransform {
	public Inverse() {
		super(0);
	}

	@Override
	public int apply(int argb) {
		// XOR flips only the low 24 bits, keeping alpha: 0xFF102030 becomes 0xFFEFDFCF.
		return argb ^ 0xFFFFFF;
	}
}
