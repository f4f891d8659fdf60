/*
 * A fixed 8-byte record body holding two ints, read after the 8-byte header and written back in
 * the same order.
 */
package com.lanrobex.office.powerpoint.binary.format.records.ole;

import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.OutputStream;

public final class EmbedIdAtom extends Record {

	private int embedId;
	private int linkId;

	public EmbedIdAtom() {
		this.version = 0;
		this.type = 4115;
		// 8 bytes for the two ints written after the header.
		this.length = 8;
	}

	public EmbedIdAtom(byte[] source, int offset, int len) {
		super();
		int pos = offset;
		this.readHeader(source, pos);
		this.embedId = LittleEndian.getInt(source, pos + 0 + 8);
		this.linkId = LittleEndian.getInt(source, pos + 4 + 8);
	}

	@Override
	public final void write(OutputStream out) throws IOException
	{
		this.writeHeader(out);
		writeInt(embedId, out);;
		writeInt(linkId, out);
	}
}
