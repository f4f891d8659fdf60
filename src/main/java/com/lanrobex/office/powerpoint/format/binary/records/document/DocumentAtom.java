package com.lanrobex.office.powerpoint.format.binary.records.document;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.powerpoint.format.binary.util.ByteIo;

/**
 * The document's sizes (in master units, 576 an inch), notes master and first slide number.
 */
public final class DocumentAtom extends AtomRecord {
	public int slideWidth, slideHeight, notesWidth, notesHeight;
	public int zoomNumerator, zoomDenominator;
	public int notesMasterId, handoutMasterId;
	public short firstSlideNumber, slideSizeType;
	public byte saveWithFonts, omitTitlePlace, rightToLeft, showComments;

	public DocumentAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		slideWidth = ByteIo.getInt(data, 0);
		slideHeight = ByteIo.getInt(data, 4);
		notesWidth = ByteIo.getInt(data, 8);
		notesHeight = ByteIo.getInt(data, 12);
		zoomNumerator = ByteIo.getInt(data, 16);
		zoomDenominator = ByteIo.getInt(data, 20);
		notesMasterId = ByteIo.getInt(data, 24);
		handoutMasterId = ByteIo.getInt(data, 28);
		firstSlideNumber = ByteIo.getShort(data, 32);
		slideSizeType = ByteIo.getShort(data, 34);
		saveWithFonts = data[36];
		omitTitlePlace = data[37];
		rightToLeft = data[38];
		showComments = data[39];
	}
}
