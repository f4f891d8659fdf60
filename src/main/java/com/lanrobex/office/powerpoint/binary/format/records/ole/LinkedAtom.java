package com.lanrobex.office.powerpoint.binary.format.records.ole;

import com.lanrobex.office.powerpoint.binary.format.records.base.Record3;
import com.lanrobex.office.powerpoint.binary.format.records.base.SheetAware;
import com.lanrobex.office.powerpoint.binary.format.records.base.SlideAware;

import java.io.IOException;
import java.io.OutputStream;

public final class LinkedAtom extends Record3 implements SlideAware, SheetAware {
	public int sheetId;
	protected int slideId;
	private byte[] data;
	private boolean flagged;

	public LinkedAtom() {
		this.recordOptions = 0; // Flag
		this.recordType = 4113; // Type
		this.data = new byte[0];
	}

	public LinkedAtom(byte[] source, int offset, int len) {
		super();
		this.parseHeader(source, offset);
		this.data = new byte[recordLength];
		System.arraycopy(source, offset + 8, this.data, 0, this.data.length);
		this.flagged = ((short) (recordOptions >> 4)) != 0;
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
	public final void writeTo(OutputStream out) throws IOException
	{
		writeShort(this.recordOptions, out);
		writeShort(this.recordType, out);
		writeInt(this.data.length, out);
		out.write(this.data);
	}
}
