package com.lanrobex.office.drawing.escher.records;

/**
 * A picture record (0xF018 to 0xF117): the record id tells the picture's format, the body holds
 * its id, header and data.
 */
public final class BlipRecord extends EscherRecord {
	public static final short FIRST_ID = (short) 0xF018, LAST_ID = (short) 0xF117;

	public byte[] data = new byte[0];

	BlipRecord() {
	}

	public BlipRecord(short recordId, short instance, byte[] data) {
		super(recordId);
		setInstance(instance);
		this.data = data;
	}

	@Override
	protected void readBody(byte[] bytes, int offset, int length, DrawingRecordFactory factory) {
		data = new byte[length];
		System.arraycopy(bytes, offset, data, 0, length);
	}

	@Override
	protected int bodySize() {
		return data.length;
	}

	@Override
	protected void writeBody(byte[] dest, int offset) {
		System.arraycopy(data, 0, dest, offset, data.length);
	}
}
