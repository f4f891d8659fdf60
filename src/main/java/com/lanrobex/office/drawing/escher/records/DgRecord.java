package com.lanrobex.office.drawing.escher.records;

import com.lanrobex.office.guid.util.LittleEndian;

/**
 * The drawing record (0xF008): the number of shapes in the drawing and the last shape id used;
 * the instance is the drawing id.
 */
public final class DgRecord extends EscherRecord {
	public static final short ID = (short) 0xF008;

	public int shapeCount;
	public int lastShapeId;

	public DgRecord() {
		super(ID);
	}

	@Override
	protected void readBody(byte[] data, int offset, int length, DrawingRecordFactory factory) {
		shapeCount = LittleEndian.getInt(data, offset);
		lastShapeId = LittleEndian.getInt(data, offset + 4);
	}

	@Override
	protected int bodySize() {
		return 8;
	}

	@Override
	protected void writeBody(byte[] dest, int offset) {
		LittleEndian.putInt(dest, offset, shapeCount);
		LittleEndian.putInt(dest, offset + 4, lastShapeId);
	}
}
