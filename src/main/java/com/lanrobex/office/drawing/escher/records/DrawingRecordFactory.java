package com.lanrobex.office.drawing.escher.records;

import com.lanrobex.office.guid.util.LittleEndian;

/**
 * Makes the record for the record id at an offset, for reading; records of other ids keep their
 * bodies as bytes.
 */
public class DrawingRecordFactory {

	public EscherRecord createRecord(byte[] data, int offset) {
		short options = LittleEndian.getShort(data, offset);
		short id = LittleEndian.getShort(data, offset + 2);
		if ((options & 0xF) == 0xF) {
			return new DrawingGroup(id);
		}
		switch (id) {
			case DggRecord.ID: return new DggRecord();
			case DrawingShape.ID: return new DrawingShape();
			case DgRecord.ID: return new DgRecord();
			case IntRect.ID: return new IntRect();
			case ShapeFlags.ID: return new ShapeFlags();
			case PropertyList.ID: return new PropertyList();
			case Bounds.ID: return new Bounds();
			case PropertyTable.TERTIARY_ID: return new PropertyTable();
			default:
				if (id >= BlipRecord.FIRST_ID && id <= BlipRecord.LAST_ID) {
					return new BlipRecord();
				}
				return new EscherRecord();
		}
	}
}
