/*
 * Keeps a record body as opaque bytes, derives a flag from the header version and accepts sheet
 * and slide ids from callers. The ids are stored only and never written; write emits version,
 * type, the data length and the bytes.
 */
package com.lanrobex.office.powerpoint.binary.format.records.ole;

import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.base.SheetAware;
import com.lanrobex.office.powerpoint.format.binary.records.base.SlideAware;

import java.io.IOException;
import java.io.OutputStream;

public final class LinkedAtom extends Record implements SlideAware, SheetAware {
	public int sheetId;
	protected int slideId;
	private byte[] data;
	private boolean flagged;

	public LinkedAtom() {
		this.version = 0; // Flag
		this.type = 4113; // Type
		this.data = new byte[0];
	}

	public LinkedAtom(byte[] source, int offset, int len) {
		super();
		this.readHeader(source, offset);
		this.data = new byte[length];
		System.arraycopy(source, offset + 8, this.data, 0, this.data.length);
		// Any version bits above the low four set the flag: 0x10 gives true, 0x0F gives false.
		this.flagged = ((short) (version >> 4)) != 0;
	}

	@Override
	public final void setSheetId(int sheetId) {
		this.sheetId = sheetId;
	}

	@Override
	public final void setSlideId(int slideId) {
		this.slideId = slideId;
	}

	@Override
	public final void write(OutputStream out) throws IOException
	{
		writeShort(this.version, out);
		writeShort(this.type, out);
		// The length comes from the data array, not the parsed header, so it always matches the
		// bytes that follow.
		writeInt(this.data.length, out);
		out.write(this.data);
	}
}
