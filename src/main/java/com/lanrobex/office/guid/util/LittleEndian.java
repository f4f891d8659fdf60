/*
 * Wider values are built from narrower ones: getInt is two getUShort calls, putLong two putInt
 * calls. Stream reads fill a temporary array through read, then decode it with the array helpers.
 */
package com.lanrobex.office.guid.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Little-endian reads and writes of 8, 16, 32 and 64 bit values in byte arrays and streams.
 */
public final class LittleEndian {

	/** Thrown when a stream ends before all bytes of a value are read. */
	public static final class ShortReadException extends IOException {
		public ShortReadException() {
			super("Unexpected end of stream");
		}
	}

	private LittleEndian() {
	}

	public static int getUByte(byte[] data, int offset) {
		return data[offset] & 0xFF;
	}

	public static short getShort(byte[] data, int offset) {
		// Bytes 34 12 give 0x1234. Masking each byte keeps a negative byte from sign-extending.
		return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
	}

	public static int getUShort(byte[] data, int offset) {
		return getShort(data, offset) & 0xFFFF;
	}

	public static int getInt(byte[] data, int offset) {
		// getUShort keeps the low half from sign-extending into the high half: bytes FF FF 00 00
		// give 0x0000FFFF, not -1.
		return getUShort(data, offset) | getUShort(data, offset + 2) << 16;
	}

	public static long getLong(byte[] data, int offset) {
		// The low int is masked to unsigned so that its sign bit does not fill the high 32 bits.
		return (getInt(data, offset) & 0xFFFFFFFFL) | (long) getInt(data, offset + 4) << 32;
	}

	public static void putShort(byte[] data, int offset, short value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >>> 8);
	}

	public static void putInt(byte[] data, int offset, int value) {
		putShort(data, offset, (short) value);
		putShort(data, offset + 2, (short) (value >>> 16));
	}

	public static void putLong(byte[] data, int offset, long value) {
		putInt(data, offset, (int) value);
		putInt(data, offset + 4, (int) (value >>> 32));
	}

	private static byte[] read(InputStream in, int count) throws IOException {
		byte[] buf = new byte[count];
		for (int n = 0; n < count; ) {
			int r = in.read(buf, n, count - n);
			// A return of 0 is treated as the end, like -1, so the loop cannot spin. A partial
			// read just keeps filling.
			if (r <= 0) {
				throw new ShortReadException();
			}
			n += r;
		}
		return buf;
	}

	public static short readShort(InputStream in) throws IOException {
		return getShort(read(in, 2), 0);
	}

	public static int readUShort(InputStream in) throws IOException {
		return readShort(in) & 0xFFFF;
	}

	public static int readInt(InputStream in) throws IOException {
		return getInt(read(in, 4), 0);
	}

	public static long readLong(InputStream in) throws IOException {
		return getLong(read(in, 8), 0);
	}

	public static void writeShort(int value, OutputStream out) throws IOException {
		// write keeps only the low 8 bits, so the value needs no mask.
		out.write(value);
		out.write(value >>> 8);
	}

	public static void writeInt(int value, OutputStream out) throws IOException {
		writeShort(value, out);
		writeShort(value >>> 16, out);
	}
}
