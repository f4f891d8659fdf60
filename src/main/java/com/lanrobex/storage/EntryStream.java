/*
 * Reads a byte array in memory as a seekable stream that also serves as a RandomAccessSource. The
 * position moves only through read, seek and skip, and it stays between 0 and the length.
 */
package com.lanrobex.storage;

import com.lanrobex.office.stream.SeekableStream;

/**
 * The bytes of one stream of a compound document, held in memory.
 */
public final class EntryStream extends SeekableStream implements RandomAccessSource {
	private final byte[] data;
	private int position;

	public EntryStream(byte[] data) {
		this.data = data;
	}

	@Override
	public long position() {
		return position;
	}

	@Override
	public void seek(long offset) {
		// Seeking to exactly the length is allowed; reads from there return -1.
		if (offset < 0 || offset > data.length) {
			throw new IndexOutOfBoundsException("seek " + offset + " of " + data.length);
		}
		position = (int) offset;
	}

	@Override
	public long length() {
		return data.length;
	}

	@Override
	public int read() {
		return position < data.length ? data[position++] & 0xFF : -1;
	}

	@Override
	public int read(byte[] b, int off, int len) {
		if (len == 0) {
			return 0;
		}
		if (position >= data.length) {
			return -1;
		}
		int n = Math.min(len, data.length - position);
		System.arraycopy(data, position, b, off, n);
		position += n;
		return n;
	}

	@Override
	public long skip(long n) {
		// Skips are clamped both ways. With length 10 and position 8, skip(5) moves to 10 and
		// returns 2. A negative n moves back, but not past 0, and returns a negative count.
		long to = Math.max(0, Math.min(data.length, position + n));
		long skipped = to - position;
		position = (int) to;
		return skipped;
	}
}
