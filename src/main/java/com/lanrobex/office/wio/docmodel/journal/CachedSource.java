package com.lanrobex.office.wio.docmodel.journal;

import com.lanrobex.office.wio.docmodel.ImageData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * An image held in memory, so it no longer depends on the file it was read from.
 */
public final class CachedSource implements ImageData {
	private final byte[] data;
	private final String name;

	public CachedSource(byte[] data, String name) {
		this.data = data;
		this.name = name;
	}

	@Override
	public InputStream openStream() {
		return new ByteArrayInputStream(data);
	}

	@Override
	public String getName() {
		return name;
	}
}
