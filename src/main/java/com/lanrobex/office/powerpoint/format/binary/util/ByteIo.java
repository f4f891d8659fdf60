package com.lanrobex.office.powerpoint.format.binary.util;

import com.lanrobex.office.error.FileCorruptedException;

import org.apache.poi.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Little-endian reads and writes of the record fields, on byte arrays and on streams.
 */
public final class ByteIo {
	private ByteIo() {
	}

	public static int getInt(byte[] data, int offset) {
		return LittleEndian.getInt(data, offset);
	}

	public static short getShort(byte[] data, int offset) {
		return LittleEndian.getShort(data, offset);
	}

	public static void putInt(byte[] data, int offset, int value) {
		LittleEndian.putInt(data, offset, value);
	}

	public static void putShort(byte[] data, int offset, short value) {
		LittleEndian.putShort(data, offset, value);
	}

	/**
	 * @throws FileCorruptedException when the stream ends first
	 */
	public static int readInt(InputStream in) throws IOException {
		int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
		if ((b0 | b1 | b2 | b3) < 0)
			throw new FileCorruptedException();
		return b0 | b1 << 8 | b2 << 16 | b3 << 24;
	}

	public static short readShort(InputStream in) throws IOException {
		int b0 = in.read(), b1 = in.read();
		if ((b0 | b1) < 0)
			throw new FileCorruptedException();
		return (short) (b0 | b1 << 8);
	}

	public static void writeInt(int value, OutputStream out) throws IOException {
		out.write(value);
		out.write(value >> 8);
		out.write(value >> 16);
		out.write(value >> 24);
	}

	public static void writeShort(int value, OutputStream out) throws IOException {
		out.write(value);
		out.write(value >> 8);
	}
}
