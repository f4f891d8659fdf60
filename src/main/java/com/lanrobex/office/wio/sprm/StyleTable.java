/*
 * Subclass of PlcTable that adds no behavior; both constructors pass straight through, and the
 * reading one passes the table's byte length.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;

public final class StyleTable extends PlcTable {

	public StyleTable() {
		super();
	}

	// expects length.
	public StyleTable(final SectorStreamReader reader, final int length) throws IOException {
		super(reader, length);
	}
}
