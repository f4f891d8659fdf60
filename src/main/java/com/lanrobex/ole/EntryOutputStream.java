package com.lanrobex.ole;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.poi.poifs.filesystem.DirectoryEntry;

/**
 * Writes one stream of a compound file. The bytes can be written at any position; the stream is
 * stored in its storage when it is closed.
 */
public final class EntryOutputStream extends OutputStream {
	private final DirectoryEntry storage;
	private final String name;
	private byte[] data = new byte[4096];
	private int length;
	private int position;

	EntryOutputStream(DirectoryEntry storage, String name) {
		this.storage = storage;
		this.name = name;
	}

	public void seek(long offset) {
		position = (int) offset;
	}

	@Override
	public void write(int b) {
		write(new byte[] {(byte) b}, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		int end = position + len;
		if (end > data.length) {
			data = Arrays.copyOf(data, Math.max(end, data.length * 2));
		}
		System.arraycopy(b, off, data, position, len);
		position = end;
		length = Math.max(length, end);
	}

	@Override
	public void close() throws IOException {
		if (data != null) {
			storage.createDocument(name, new ByteArrayInputStream(data, 0, length));
			data = null;
		}
	}
}
