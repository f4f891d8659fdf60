package com.lanrobex.office.powerpoint.format.binary.records.document;

import com.lanrobex.office.escher.format.records.DrawingGroup;
import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;

/**
 * The document's drawing group (PPDrawingGroup): the Escher drawing group container with the
 * picture store.
 */
public final class DrawingContainerInfo extends AtomRecord {
	public DrawingGroup drawingGroup;

	public DrawingContainerInfo(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		if (data.length >= 8) {
			DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
			EscherRecord record = factory.createRecord(data, 0);
			record.fillFields(data, 0, factory);
			if (record instanceof EscherContainerRecord)
				drawingGroup = new DrawingGroup((EscherContainerRecord) record);
		}
	}
}
