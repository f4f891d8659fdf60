package com.lanrobex.office.wio.paragraphs.records;

import com.lanrobex.office.drawing.escher.records.DrawingRecordFactory;
import com.lanrobex.office.drawing.escher.records.EscherRecord;
import com.lanrobex.office.guid.util.LittleEndian;

/**
 * Makes the drawing records of a binary Word document, with the text ids of its shapes.
 */
public final class AngleUtil extends DrawingRecordFactory {
	@Override
	public EscherRecord createRecord(byte[] data, int offset) {
		if (LittleEndian.getShort(data, offset + 2) == ShapeIdRecord.ID) {
			return new ShapeIdRecord();
		}
		return super.createRecord(data, offset);
	}
}
