package com.lanrobex.office.wio.paragraphs.records;

import com.lanrobex.office.drawing.escher.records.DrawingRecordFactory;
import com.lanrobex.office.drawing.escher.records.EscherRecord;
import com.lanrobex.office.guid.util.LittleEndian;

/**
 * The text of a shape (0xF00D): the id of its text box story, whose high word is the text box's
 * number plus one.
 */
public class ShapeIdRecord extends EscherRecord {
	public static final short ID = (short) 0xF00D;

	public int shapeId;

	public ShapeIdRecord() {
		super(ID);
	}

	/** A record of another id whose body is one shape id. */
	protected ShapeIdRecord(short recordId) {
		super(recordId);
	}

	@Override
	protected void readBody(byte[] data, int offset, int length, DrawingRecordFactory factory) {
		if (length >= 4) {
			shapeId = LittleEndian.getInt(data, offset);
		}
	}

	@Override
	protected int bodySize() {
		return 4;
	}

	@Override
	protected void writeBody(byte[] dest, int offset) {
		LittleEndian.putInt(dest, offset, shapeId);
	}
}
