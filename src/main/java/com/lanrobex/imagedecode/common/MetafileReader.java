package com.lanrobex.imagedecode.common;

import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;

/**
 * Splits a metafile into its header and records. The stream starts after the four bytes that
 * told the format.
 */
public abstract class MetafileReader {
	protected final InputStream in;

	protected MetafileReader(InputStream in) {
		this.in = in;
	}

	public abstract MetafileHeader readHeader() throws IOException;

	/** The next record, or null at the end of the stream. */
	public abstract MetafileRecord readRecord() throws IOException;

	protected final byte[] readBytes(int count) throws IOException {
		byte[] data = new byte[count];
		for (int n = 0; n < count; ) {
			int r = in.read(data, n, count - n);
			if (r <= 0) {
				throw new LittleEndian.ShortReadException();
			}
			n += r;
		}
		return data;
	}
}
