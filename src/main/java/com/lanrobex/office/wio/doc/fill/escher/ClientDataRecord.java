package com.lanrobex.office.wio.doc.fill.escher;

import com.lanrobex.office.drawing.escher.records.DrawingRecordFactory;
import com.lanrobex.office.drawing.escher.records.EscherRecord;
import com.lanrobex.office.guid.util.LittleEndian;

/**
 * The client data of a shape in a Word file (0xF011): one int for the host.
 */
public final class ClientDataRecord extends EscherRecord {
	public static final short ID = (short) 0xF011;

	public int data;

	public ClientDataRecord() {
		super(ID);
	}

	@Override
	protected void readBody(byte[] bytes, int offset, int length, DrawingRecordFactory factory) {
		if (length >= 4) {
			data = LittleEndian.getInt(bytes, offset);
		}
	}

	@Override
	protected int bodySize() {
		return 4;
	}

	@Override
	protected void writeBody(byte[] dest, int offset) {
		LittleEndian.putInt(dest, offset, data);
	}
}
