/*
 * Holds a rectangle as four little-endian ints in a fixed 16-byte body, read and written in the
 * order left, top, right, bottom.
 */
package com.lanrobex.office.drawing.escher.records;

import com.lanrobex.office.guid.util.LittleEndian;

/**
 * The coordinates of a group of shapes (0xF009): the rectangle its children are placed in.
 */
public class IntRect extends EscherRecord {
	public static final short ID = (short) 0xF009;

	public int left, top, right, bottom;

	public IntRect() {
		super(ID);
		// Version 1 in the low four bits, instance 0.
		options = 1;
	}

	IntRect(short recordId) {
		super(recordId);
	}

	public final int width() {
		// Nothing keeps right above left: left 10 and right 4 give -6.
		return right - left;
	}

	public final int height() {
		return bottom - top;
	}

	@Override
	protected final void readBody(byte[] data, int offset, int length, DrawingRecordFactory factory) {
		// The length passed in is not used; 16 bytes are read from offset.
		left = LittleEndian.getInt(data, offset);
		top = LittleEndian.getInt(data, offset + 4);
		right = LittleEndian.getInt(data, offset + 8);
		bottom = LittleEndian.getInt(data, offset + 12);
	}

	@Override
	protected final int bodySize() {
		return 16;
	}

	@Override
	protected final void writeBody(byte[] dest, int offset) {
		LittleEndian.putInt(dest, offset, left);
		LittleEndian.putInt(dest, offset + 4, top);
		LittleEndian.putInt(dest, offset + 8, right);
		LittleEndian.putInt(dest, offset + 12, bottom);
	}
}
