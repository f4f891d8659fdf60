package com.lanrobex.office.powerpoint.binary.format.records.ole;

import com.lanrobex.office.powerpoint.binary.format.records.base.Record3;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.OutputStream;

public final class EmbedIdAtom extends Record3 {

	private int embedId;
	private int linkId;

	public EmbedIdAtom() {
		this.recordOptions = 0;
		this.recordType = 4115;
		this.recordLength = 8;
	}

	public EmbedIdAtom(byte[] source, int offset, int len) {
		super();
		int pos = offset;
		this.parseHeader(source, pos);
		this.embedId = LittleEndian.getInt(source, pos + 0 + 8);
		this.linkId = LittleEndian.getInt(source, pos + 4 + 8);
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException
	{
		this.writeHeader(out);
		writeInt(embedId, out);;
		writeInt(linkId, out);
	}
}
