package com.lanrobex.office.powerpoint.format.binary.records.base;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A record that holds values and no child records. Atoms whose values nothing reads keep their
 * data as it was read, so they are written back unchanged.
 */
public abstract class AtomRecord extends Record {
	public byte[] data = new byte[0];

	protected AtomRecord() {
	}

	/**
	 * Reads the header and keeps the record's data.
	 */
	protected AtomRecord(byte[] bytes, int offset) {
		readHeader(bytes, offset);
		data = Arrays.copyOfRange(bytes, offset + 8, offset + 8 + length);
	}

	@Override
	public void write(OutputStream out) throws IOException {
		length = data.length;
		writeHeader(out);
		out.write(data);
	}
}
