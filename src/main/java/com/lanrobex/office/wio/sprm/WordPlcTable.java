package com.lanrobex.office.wio.sprm;

import java.io.IOException;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.io.fill.header.Fib.WordVersion;
import com.lanrobex.office.wio.doc.fill.fib.VersionedTable;

/**
 * Both constructors only delegate, so reading and layout come entirely from VersionedTable.
 */
public final class WordPlcTable extends VersionedTable {
	/**
	 * Creates an empty wordplc table
	 */

	public WordPlcTable() throws IOException {
		super();
	}

	/**
	 * Loads the table from the given reader.
	 * 
	 * @param sector
	 *            the document
	 * @param version
	 * @throws IOException 
	 */
	public WordPlcTable(SectorStreamReader sector, WordVersion version ) throws IOException {
		super(sector, version);
	}
}
