package com.lanrobex.office.wio.importer.doc.tables;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.sprm.PlcTable;

import java.io.IOException;

/**
 * The positions of the footnote or endnote references of the text; each has a two-byte item.
 */
public final class RangeTable extends PlcTable {
	public RangeTable(SectorStreamReader reader, int lcb) throws IOException {
		super(reader, lcb);
	}

	@Override
	protected int entrySize() {
		return 2;
	}
}
