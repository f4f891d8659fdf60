package com.lanrobex.io;

import com.lanrobex.office.guid.util.LittleEndian;

import java.util.Arrays;

/**
 * A growable byte array written with little-endian values at a position that can be moved.
 */
public final class ByteBuffer2 {
	public byte[] data;
	/** The number of bytes in use. */
	public int length;
	/** Where the next byte is written. */
	public int position;

	public ByteBuffer2(int capacity) {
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
		data[advance(1)] = (byte) value;
	}

	public void writeShortAsByte(short value) {
		writeByte(value);
	}

	public void writeShort(short value) {
		LittleEndian.putShort(data, advance(2), value);
	}

	public void writeWord(int value) {
		writeShort((short) value);
	}

	public void writeInt(int value) {
		LittleEndian.putInt(data, advance(4), value);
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
