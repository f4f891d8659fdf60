package com.lanrobex.io;

import com.lanrobex.office.guid.util.LittleEndian;

import java.util.Arrays;

/**
 * A growable byte array written with little-endian values at a position that can be moved.
 */
public final class LittleEndianBuffer {
	public byte[] data;
	/** The number of bytes in use. */
	public int length;
	/** Where the next byte is written. */
	public int position;

	public LittleEndianBuffer(int capacity) {
		data = new byte[Math.max(1, capacity)];
	}

	public void reset() {
		length = 0;
		position = 0;
	}

	public void seek(int offset) {
		position = offset;
	}

	private int advance(int count) {
		int at = position;
		position += count;
		if (position > data.length) {
			data = Arrays.copyOf(data, Math.max(position, data.length * 2));
		}
		length = Math.max(length, position);
		return at;
	}

	public void writeByte(int value) {
		int at = advance(1);
		data[at] = (byte) value;
	}

	public void writeShortAsByte(short value) {
		writeByte(value);
	}

	public void writeShort(short value) {
		int at = advance(2);
		LittleEndian.putShort(data, at, value);
	}

	public void writeWord(int value) {
		writeShort((short) value);
	}

	public void writeInt(int value) {
		int at = advance(4);
		LittleEndian.putInt(data, at, value);
	}

	public void putByte(byte value) {
		writeByte(value);
	}

	public void putUByte(short value) {
		writeByte(value);
	}

	public void putShort(short value) {
		writeShort(value);
	}

	public void putInt(int value) {
		writeInt(value);
	}
}
