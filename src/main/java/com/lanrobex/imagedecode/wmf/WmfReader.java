package com.lanrobex.imagedecode.wmf;

import android.graphics.Rect;

import com.lanrobex.imagedecode.common.EndRecord;
import com.lanrobex.imagedecode.common.MetafileHeader;
import com.lanrobex.imagedecode.common.MetafileReader;
import com.lanrobex.imagedecode.common.MetafileRecord;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a Windows metafile: an optional placeable header with the picture's box, the metafile
 * header, then records whose size counts 16-bit words.
 */
public final class WmfReader extends MetafileReader {
	/** Set when the file starts with the metafile header itself, not a placeable header. */
	public boolean noPlaceableHeader;

	public WmfReader(InputStream in) {
		super(in);
	}

	/** Reads the rest of the headers; their first four bytes were read already. */
	@Override
	public MetafileHeader readHeader() throws IOException {
		if (noPlaceableHeader) {
			readBytes(14);
			return new MetafileHeader(new Rect(), new Rect());
		}
		byte[] placeable = readBytes(18);
		readBytes(18);
		Rect box = new Rect(LittleEndian.getShort(placeable, 2), LittleEndian.getShort(placeable, 4),
				LittleEndian.getShort(placeable, 6), LittleEndian.getShort(placeable, 8));
		int inch = LittleEndian.getUShort(placeable, 10);
		if (inch == 0) {
			inch = 1440;
		}
		// the natural size at 96 pixels an inch
		Rect bounds = new Rect(0, 0, Math.abs(box.width()) * 96 / inch, Math.abs(box.height()) * 96 / inch);
		return new MetafileHeader(bounds, box);
	}

	@Override
	public MetafileRecord readRecord() throws IOException {
		byte[] head;
		try {
			head = readBytes(6);
		} catch (LittleEndian.ShortReadException e) {
			return null;
		}
		int words = LittleEndian.getInt(head, 0);
		int function = LittleEndian.getUShort(head, 4);
		if (function == 0) {
			return new EndRecord(0);
		}
		if (words < 3) {
			throw new IOException("Bad record size " + words);
		}
		return new MetafileRecord(function, readBytes(words * 2 - 6));
	}
}
