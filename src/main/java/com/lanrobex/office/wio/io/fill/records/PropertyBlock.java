package com.lanrobex.office.wio.io.fill.records;

import com.lanrobex.io.LittleEndianBuffer;
import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;
import java.util.Arrays;

/**
 * A quarter of the document properties after their first four bytes, kept as it is stored.
 */
public final class PropertyBlock {
	public static final int SIZE = 124;

	public final byte[] data = new byte[SIZE];

	public void clear() {
		Arrays.fill(data, (byte) 0);
	}

	public void read(SectorStreamReader in) throws IOException {
		in.readInto(data);
	}

	public void write(LittleEndianBuffer out) {
		for (byte b : data) {
			out.writeByte(b);
		}
	}
}
