/*
 * Reads enhanced-metafile records, each a little-endian 32-bit type and a size that counts the
 * 8-byte type-and-size head. readHeader expects the header's type to have been read already, and
 * uses the first 16 body bytes as the bounds for both header rectangles.
 */
package com.lanrobex.imagedecode.emf;

import android.graphics.Rect;

import com.lanrobex.imagedecode.common.EndRecord;
import com.lanrobex.imagedecode.common.MetafileHeader;
import com.lanrobex.imagedecode.common.MetafileReader;
import com.lanrobex.imagedecode.common.MetafileRecord;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an enhanced metafile: records of a type, a size and parameters, the first one the header.
 */
public final class EmfReader extends MetafileReader {
	/**
	 * Record type that ends the metafile; readRecord turns it into an EndRecord.
	 */
	static final int EOF = 14;

	public EmfReader(InputStream in) {
		super(in);
	}

	/** Reads the header record, whose type was read already. */
	@Override
	public MetafileHeader readHeader() throws IOException {
		int size = LittleEndian.getInt(readBytes(4), 0);
		// The size includes the 4-byte type and the 4-byte size, so a header of size 108 leaves
		// 100 body bytes.
		byte[] header = readBytes(size - 8);
		Rect bounds = new Rect(LittleEndian.getInt(header, 0), LittleEndian.getInt(header, 4),
				LittleEndian.getInt(header, 8), LittleEndian.getInt(header, 12));
		return new MetafileHeader(bounds, new Rect(bounds));
	}

	@Override
	public MetafileRecord readRecord() throws IOException {
		byte[] head;
		try {
			head = readBytes(8);
		} catch (LittleEndian.ShortReadException e) {
			// A stream that ends before a full 8-byte head means there are no more records, not an
			// error.
			return null;
		}
		int type = LittleEndian.getInt(head, 0);
		int size = LittleEndian.getInt(head, 4);
		// The size counts the head itself, so any value under 8 would give a negative body length.
		if (size < 8) {
			throw new IOException("Bad record size " + size);
		}
		byte[] data = readBytes(size - 8);
		return type == EOF ? new EndRecord(type) : new MetafileRecord(type, data);
	}
}
