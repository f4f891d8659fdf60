/*
 * Reads a table of int offsets whose header and entry fields must match fixed values, throwing
 * AssertionError otherwise, and hands out the offsets by index.
 */
package com.lanrobex.office.wio.sprm;

import java.io.IOException;

import com.lanrobex.ole.StreamWriter.SeekOrigin;
import com.lanrobex.office.wio.fill.SectorStreamReader;

public final class TextIndexTable {
	int[] offsets;

	public TextIndexTable(final SectorStreamReader reader) throws IOException {
		final int bookindexcount = reader.readUnsignedShort();
		if (bookindexcount != 65535) {
			throw new AssertionError();
		}
		int result1 = bookindexcount;
		if (bookindexcount == 65535) {
			result1 = reader.readUnsignedShort();
			if (result1 > 16380) {
				throw new AssertionError();
			}
		}
		// The header is 0xFFFF, then an entry count of at most 16380, then an element size that
		// must be 10.
		int elementSize = reader.readUnsignedShort();
		if (elementSize != 10) {
			throw new AssertionError();
		}
		offsets = new int[result1];
		for (int i = 0; i < result1; i++) {
			// Each entry reads a zero short, a short of 256, the offset and then 4 skipped bytes.
			int value = reader.readUnsignedShort();
			if (value != 0) {
				throw new AssertionError();
			}
			value = reader.readUnsignedShort();
			if (value != 256) {
				throw new AssertionError();
			}
			offsets[i] = reader.readInt();
			reader.seek(SeekOrigin.current, 4L);
		}
	}

	public final int getOffset(int pos) {
		if (offsets == null) {
			throw new AssertionError();
		}
		// Negative or too large indexes throw before the lookup.
		if (pos < 0) {
			throw new AssertionError();
		}
		if (pos >= offsets.length) {
			throw new AssertionError();
		}
		return pos >= 0 && pos < offsets.length ? offsets[pos] : -1;
	}
}
