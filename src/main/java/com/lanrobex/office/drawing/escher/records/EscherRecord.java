package com.lanrobex.office.drawing.escher.records;

import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An Office drawing record: an 8-byte header (version and instance, record id, body length) and a
 * body. This class keeps the body of records that no subclass reads.
 */
public class EscherRecord {
	/** The version in the low 4 bits and the instance in the high 12. */
	public short options;
	public short recordId;
	private byte[] body = new byte[0];

	public EscherRecord() {
	}

	public EscherRecord(short recordId) {
		this.recordId = recordId;
	}

	public final short getRecordId() {
		return recordId;
	}

	public final short getOptions() {
		return options;
	}

	public final short getInstance() {
		return (short) ((options & 0xFFFF) >>> 4);
	}

	public final void setInstance(short instance) {
		options = (short) ((options & 0xF) | instance << 4);
	}

	/**
	 * Reads the record at an offset: its header, then its body; a container makes its children
	 * with the factory. Returns the bytes read.
	 */
	public final int fillFields(byte[] data, int offset, DrawingRecordFactory factory) {
		options = LittleEndian.getShort(data, offset);
		recordId = LittleEndian.getShort(data, offset + 2);
		int length = Math.min(LittleEndian.getInt(data, offset + 4), data.length - offset - 8);
		readBody(data, offset + 8, Math.max(0, length), factory);
		return 8 + Math.max(0, length);
	}

	/** Reads the body; the default keeps its bytes. */
	protected void readBody(byte[] data, int offset, int length, DrawingRecordFactory factory) {
		body = new byte[length];
		System.arraycopy(data, offset, body, 0, length);
	}

	protected int bodySize() {
		return body.length;
	}

	/** Writes the body at an offset; the default writes the bytes kept. */
	protected void writeBody(byte[] dest, int offset) {
		System.arraycopy(body, 0, dest, offset, body.length);
	}

	/** Brings the header in line with the body before the record is written. */
	protected void beforeWrite() {
	}

	/** The size of the record with its header. */
	public final int length() {
		return 8 + bodySize();
	}

	/** Writes the record at an offset and returns the bytes written. */
	public final int serialize(byte[] dest, int offset) {
		beforeWrite();
		int size = bodySize();
		LittleEndian.putShort(dest, offset, options);
		LittleEndian.putShort(dest, offset + 2, recordId);
		LittleEndian.putInt(dest, offset + 4, size);
		writeBody(dest, offset + 8);
		return 8 + size;
	}

	public final byte[] toBytes() {
		byte[] bytes = new byte[length()];
		serialize(bytes, 0);
		return bytes;
	}

	public final byte[] toByteArray() {
		return toBytes();
	}

	public final void writeTo(OutputStream out) throws IOException {
		out.write(toBytes());
	}
}
