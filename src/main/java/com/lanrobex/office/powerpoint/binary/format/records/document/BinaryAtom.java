package com.lanrobex.office.powerpoint.binary.format.records.document;

import com.lanrobex.office.powerpoint.binary.format.records.base.ContainerBase;

import java.io.IOException;
import java.io.OutputStream;

public final class BinaryAtom extends ContainerBase {
	private byte[] data;

	public BinaryAtom() {
		this.recordOptions = 15;
		this.recordType = 12052;
		this.data = new byte[0];
	}

	public BinaryAtom(byte[] source, int startOffset, int moreOffset) {
		super();
		this.parseHeader(source, startOffset);
		this.data = new byte[this.recordLength];
		System.arraycopy(source, startOffset + 8, this.data, 0, this.data.length);
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException
	{
		writeShort(this.recordOptions, out);
		writeShort(this.recordType, out);
		writeInt(this.data.length, out);
		out.write(this.data);
	}
}
