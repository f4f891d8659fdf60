package com.lanrobex.office.guid.util;

/**
 * A field of bits in an int, given by its mask; values are shifted to and from the mask's lowest
 * bit. Made by {@link BitField}.
 */
public class BitMask {
	private final int mask;
	private final int shift;

	BitMask(int mask) {
		this.mask = mask;
		this.shift = mask == 0 ? 0 : Integer.numberOfTrailingZeros(mask);
	}

	public final int getValue(int holder) {
		return (holder & mask) >>> shift;
	}

	public final int extract(int holder) {
		return getValue(holder);
	}

	public final boolean isSet(int holder) {
		return (holder & mask) != 0;
	}

	public final int setValue(int holder, int value) {
		return (holder & ~mask) | ((value << shift) & mask);
	}

	public final int set(int holder, boolean flag) {
		return flag ? holder | mask : holder & ~mask;
	}

	public final int setBoolean(int holder, boolean flag) {
		return set(holder, flag);
	}

	public final byte setByte(byte holder, boolean flag) {
		return (byte) set(holder, flag);
	}

	public final byte setByteBoolean(byte holder, boolean flag) {
		return setByte(holder, flag);
	}

	public final short setShortBoolean(short holder, boolean flag) {
		return (short) set(holder, flag);
	}
}
