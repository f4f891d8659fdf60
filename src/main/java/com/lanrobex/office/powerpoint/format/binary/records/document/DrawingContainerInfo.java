/*
 * Parses the document's drawing data as Escher records and keeps the top record when it is a
 * DrawingGroup.
 */
package com.lanrobex.office.powerpoint.format.binary.records.document;

import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.DrawingRecordFactory;
import com.lanrobex.office.drawing.escher.records.EscherRecord;
import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * The document's drawing group (PPDrawingGroup): the Escher drawing group container with the
 * picture store.
 */
public final class DrawingContainerInfo extends AtomRecord {
	public DrawingGroup drawingGroup;

	public DrawingContainerInfo(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		// Fewer than 8 bytes cannot hold an Escher header, so drawingGroup stays null.
		if (data.length >= 8) {
			DrawingRecordFactory factory = new DrawingRecordFactory();
			EscherRecord record = factory.createRecord(data, 0);
			// The record's contents are read with the same factory that made it.
			record.fillFields(data, 0, factory);
			// Any other top record type is parsed but dropped, which leaves drawingGroup null.
			if (record instanceof DrawingGroup)
				drawingGroup = (DrawingGroup) record;
		}
	}
}
