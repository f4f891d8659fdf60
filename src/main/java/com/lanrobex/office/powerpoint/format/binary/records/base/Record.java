package com.lanrobex.office.powerpoint.format.binary.records.base;

import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * A record of the PowerPoint binary format: an 8-byte header (version and instance, type, length)
 * followed by its data. Containers hold child records, atoms hold values.
 */
public abstract class Record implements Serializable {
	/**
	 * The first header short: the version in the low 4 bits, the instance above them.
	 */
	public int version;
	public int type;
	public int length;
	/**
	 * Where the record starts in its stream.
	 */
	public int offset;

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final int getInstance() {
		return (version & 0xffff) >> 4;
	}

	protected final void readHeader(byte[] data, int offset) {
		version = LittleEndian.getShort(data, offset) & 0xffff;
		type = LittleEndian.getShort(data, offset + 2) & 0xffff;
		length = LittleEndian.getInt(data, offset + 4);
	}

	protected final void readHeader(InputStream in) throws IOException {
		version = LittleEndian.readShort(in) & 0xffff;
		type = LittleEndian.readShort(in) & 0xffff;
		length = LittleEndian.readInt(in);
		if (length < 0)
			throw new FileCorruptedException();
	}

	protected final void writeHeader(OutputStream out) throws IOException {
		writeShort(version, out);
		writeShort(type, out);
		writeInt(length, out);
	}

	protected static void writeShort(int value, OutputStream out) throws IOException {
		LittleEndian.writeShort(value, out);
	}

	protected static void writeInt(int value, OutputStream out) throws IOException {
		LittleEndian.writeInt(value, out);
	}

	public abstract void write(OutputStream out) throws IOException;

	/**
	 * The record whose header starts at offset, or null when its type is unknown.
	 */
	public static Record parseRecord(byte[] data, int offset) {
		return RecordFactory.createRecord(data, offset);
	}

	/**
	 * The records that follow each other in length bytes from offset.
	 */
	public static Record[] parseChildren(byte[] data, int offset, int length) {
		return RecordFactory.createRecords(data, offset, length);
	}
}
