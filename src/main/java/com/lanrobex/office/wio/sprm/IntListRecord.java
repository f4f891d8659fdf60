/*
 * A PlcTable whose entries are 4-byte ints. After the base table, the reading constructor reads
 * getCount() ints, and write emits one int per value after the base output.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.collections.PositionList;
import com.lanrobex.ole.StreamWriter;
import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;

public final class IntListRecord extends PlcTable {
	public PositionList values = new PositionList();

	public IntListRecord() {
		super();
	}

	public IntListRecord(SectorStreamReader reader, int total)
			throws IOException {
		super(reader, total);
		for (int i = 0; i < getCount(); i++) {
			values.add(reader.readInt());
		}
	}

	@Override
	public final int entrySize() {
		return 4;
	}

	@Override
	public final int write(StreamWriter out) throws IOException {
		// The base table must hold one more position than there are values, e.g. 4 positions for 3
		// values.
		if (values.size() != table.size() - 1) {
			throw new AssertionError();
		}
		int result = super.write(out);

		for (int i = 0; i < values.size(); i++) {
			out.writeInt(values.get(i));
		}
		result += values.size() * 4;
		return result;
	}
}
