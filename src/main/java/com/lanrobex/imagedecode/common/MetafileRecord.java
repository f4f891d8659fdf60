/*
 * Holds a record's type and parameter bytes; play hands the record back to the handler, and the
 * getters read little-endian values from the parameters.
 */
package com.lanrobex.imagedecode.common;

import com.lanrobex.office.guid.util.LittleEndian;

/**
 * One record of a metafile: its type and its parameter bytes, played by a handler.
 */
public class MetafileRecord {
	public final int type;
	public final byte[] data;

	public MetafileRecord(int type, byte[] data) {
		this.type = type;
		this.data = data;
	}

	public void play(MetafileHandler handler) {
		handler.handle(this);
	}

	/**
	 * Reads past the end give 0 instead of throwing: with 6 bytes, getInt(4) is 0.
	 */
	public final int getInt(int offset) {
		return offset + 4 <= data.length ? LittleEndian.getInt(data, offset) : 0;
	}

	public final short getShort(int offset) {
		return offset + 2 <= data.length ? LittleEndian.getShort(data, offset) : 0;
	}

	public final int getUShort(int offset) {
		return getShort(offset) & 0xFFFF;
	}

	public final int getByte(int offset) {
		return offset < data.length ? data[offset] & 0xFF : 0;
	}
}
