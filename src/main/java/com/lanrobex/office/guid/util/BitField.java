package com.lanrobex.office.guid.util;

/**
 * Makes the bit field for a mask.
 */
public final class BitField extends BitMask {
	private BitField(int mask) {
		super(mask);
	}

	public static BitField of(int mask) {
		return new BitField(mask);
	}

	public static BitField getInstance(int mask) {
		return of(mask);
	}

	public static BitField create(int mask) {
		return of(mask);
	}
}
