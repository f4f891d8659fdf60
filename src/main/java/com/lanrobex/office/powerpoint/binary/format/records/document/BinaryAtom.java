/*
 * Keeps a record body as opaque bytes: parsing copies the bytes after the 8-byte header, and
 * writing puts back version, type and a length taken from the array, so the length always matches
 * the stored bytes.
 */
package com.lanrobex.office.powerpoint.binary.format.records.document;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;

import java.io.IOException;
import java.io.OutputStream;

public final class BinaryAtom extends ContainerBase {
	private byte[] data;

	public BinaryAtom() {
		this.version = 15;
		this.type = 12052;
		this.data = new byte[0];
	}

	public BinaryAtom(byte[] source, int startOffset, int moreOffset) {
		super();
		this.readHeader(source, startOffset);
		this.data = new byte[this.length];
		// The body starts right after the 8-byte header; readHeader has already set this.length,
		// which sizes the copy.
		System.arraycopy(source, startOffset + 8, this.data, 0, this.data.length);
	}

	@Override
	public final void write(OutputStream out) throws IOException
	{
		writeShort(this.version, out);
		writeShort(this.type, out);
		writeInt(this.data.length, out);
		out.write(this.data);
	}
}
