/*
 * Reads the document atom's fixed body into public fields at fixed little-endian offsets: eight
 * ints, two shorts and four single bytes.
 */
package com.lanrobex.office.powerpoint.format.binary.records.document;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;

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
		// Offsets count from the start of the record's data: the sizes and zoom fill bytes 0 to
		// 23, and the two master ids fill 24 to 31.
		slideWidth = LittleEndian.getInt(data, 0);
		slideHeight = LittleEndian.getInt(data, 4);
		notesWidth = LittleEndian.getInt(data, 8);
		notesHeight = LittleEndian.getInt(data, 12);
		zoomNumerator = LittleEndian.getInt(data, 16);
		zoomDenominator = LittleEndian.getInt(data, 20);
		notesMasterId = LittleEndian.getInt(data, 24);
		handoutMasterId = LittleEndian.getInt(data, 28);
		firstSlideNumber = LittleEndian.getShort(data, 32);
		slideSizeType = LittleEndian.getShort(data, 34);
		// Bytes 36 to 39 are indexed directly, so data shorter than 40 bytes makes this
		// constructor throw.
		saveWithFonts = data[36];
		omitTitlePlace = data[37];
		rightToLeft = data[38];
		showComments = data[39];
	}
}
