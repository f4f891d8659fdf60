package com.lanrobex.office.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream with a length that can be read from any position.
 */
public abstract class SeekableStream extends InputStream {

	public abstract long position() throws IOException;

	public abstract void seek(long offset) throws IOException;

	public abstract long length() throws IOException;

	@Override
	public long skip(long n) throws IOException {
		long from = position();
		seek(Math.max(0, Math.min(length(), from + n)));
		return position() - from;
	}

	@Override
	public int available() throws IOException {
		return (int) Math.min(Integer.MAX_VALUE, length() - position());
	}
}
