/*
 * Wraps an EntryOutputStream with little-endian writes of bytes, shorts, ints and UTF-16 strings.
 * Every write goes through writeBuffer, which hands the bytes on and then advances position and
 * length, so these fields follow the stream as long as all writes and seeks come through this
 * class. Multi-byte values are first encoded into one shared four-byte scratch array, which each
 * write overwrites.
 */
package com.lanrobex.ole;

import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes little-endian values to a stream of a compound file at a position that can be moved.
 * Every write goes through {@link #writeBuffer}.
 */
public class StreamWriter extends OutputStream {

	public enum SeekOrigin {
		begin, current, end
	}

	protected final EntryOutputStream stream;
	/** Where the next byte is written. */
	public long position;
	/** The number of bytes in the stream. */
	public long length;
	private final byte[] scratch = new byte[4];

	public StreamWriter(EntryOutputStream stream) {
		this.stream = stream;
	}

	public static void encodeByte(byte[] dest, int value) {
		dest[0] = (byte) value;
	}

	public static void encodeShort(byte[] dest, short value) {
		LittleEndian.putShort(dest, 0, value);
	}

	public static void encodeInt(byte[] dest, int value) {
		LittleEndian.putInt(dest, 0, value);
	}

	public void seek(SeekOrigin origin, int offset) throws IOException {
		// With end the offset counts from length, the furthest byte written; with length 10,
		// seek(end, -2) moves to 8. The stream is moved too, so the next write lands there.
		long base = origin == SeekOrigin.begin ? 0 : origin == SeekOrigin.current ? position : length;
		position = base + offset;
		stream.seek(position);
	}

	protected void writeBuffer(byte[] buf, int offset, int numBytes) throws IOException {
		stream.write(buf, offset, numBytes);
		position += numBytes;
		// length only grows: rewriting earlier bytes after a backward seek leaves it where it was.
		length = Math.max(length, position);
	}

	@Override
	public final void write(byte[] b, int off, int len) throws IOException {
		writeBuffer(b, off, len);
	}

	@Override
	public final void write(int b) throws IOException {
		writeByte(b);
	}

	public final void writeByte(int value) throws IOException {
		scratch[0] = (byte) value;
		writeBuffer(scratch, 0, 1);
	}

	/**
	 * Only the low byte of the value reaches the stream.
	 */
	public final void writeShortAsByte(short value) throws IOException {
		writeByte(value);
	}

	public final void writeShort(int value) throws IOException {
		// The int is cut to its low 16 bits before it is encoded.
		LittleEndian.putShort(scratch, 0, (short) value);
		writeBuffer(scratch, 0, 2);
	}

	public final void writeWord(int value) throws IOException {
		writeShort(value);
	}

	public final void writeChar(char value) throws IOException {
		writeShort(value);
	}

	public final void writeInt(int value) throws IOException {
		LittleEndian.putInt(scratch, 0, value);
		writeBuffer(scratch, 0, 4);
	}

	public final void writeBytes(byte[] data) throws IOException {
		writeBuffer(data, 0, data.length);
	}

	public final void writeRange(byte[] data, int offset, int count) throws IOException {
		writeBuffer(data, offset, count);
	}

	/** Writes the UTF-16 characters and a zero character. */
	public final void writeTerminatedString(String text) throws IOException {
		for (int i = 0; i < text.length(); i++) {
			writeChar(text.charAt(i));
		}
		writeChar('\0');
	}

	/** Writes the character count and the UTF-16 characters; returns the bytes written. */
	public final int writeCountedString(String text) throws IOException {
		// The count is in characters, not bytes, and is cut to 16 bits.
		writeShort(text.length());
		for (int i = 0; i < text.length(); i++) {
			writeChar(text.charAt(i));
		}
		// Two bytes for the count plus two per character, so "abc" gives 8.
		return 2 + 2 * text.length();
	}

	@Override
	public void close() throws IOException {
		stream.close();
	}
}
