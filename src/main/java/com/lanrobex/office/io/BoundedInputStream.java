/*
 * Limits a seekable stream to its first limit bytes. Positions are the source's own, so reads end
 * once the source's position reaches limit, and seeks past limit fail.
 */
package com.lanrobex.office.io;

import com.lanrobex.office.stream.SeekableStream;

import java.io.IOException;

/**
 * The first bytes of another seekable stream, up to a given length.
 */
public final class BoundedInputStream extends SeekableStream {
	private final SeekableStream source;
	private final long limit;

	public BoundedInputStream(SeekableStream source, long limit) {
		this.source = source;
		this.limit = limit;
	}

	@Override
	public long position() throws IOException {
		return source.position();
	}

	@Override
	public void seek(long offset) throws IOException {
		if (offset < 0 || offset > limit) {
			throw new IOException("seek " + offset + " of " + limit);
		}
		source.seek(offset);
	}

	@Override
	public long length() {
		return limit;
	}

	@Override
	public int read() throws IOException {
		return source.position() < limit ? source.read() : -1;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// With limit 100 at position 95, a 10-byte read asks the source for at most 5 bytes; a
		// zero-length read still goes to the source.
		long left = limit - source.position();
		if (len > 0 && left <= 0) {
			return -1;
		}
		return source.read(b, off, (int) Math.min(len, left));
	}

	@Override
	public void close() throws IOException {
		source.close();
	}
}
