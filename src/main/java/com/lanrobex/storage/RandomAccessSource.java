package com.lanrobex.storage;

import java.io.IOException;

/**
 * Bytes read from any position, whose length and position are known without I/O.
 */
public interface RandomAccessSource {

	long position();

	long length();

	void seek(long offset) throws IOException;

	long skip(long n) throws IOException;

	int read(byte[] b) throws IOException;

	int read(byte[] b, int off, int len) throws IOException;

	void close() throws IOException;
}
