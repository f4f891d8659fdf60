package com.lanrobex.office.wio.doc.fill.fib;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.io.fill.header.Fib.WordVersion;
import com.lanrobex.office.wio.sprm.VersionSizedArray;

import java.io.IOException;

/**
 * The table of places and sizes (fc/lcb pairs) of a Word file, as many pairs as its version has.
 */
public class VersionedTable {
	public final VersionSizedArray pairs;

	/** An empty table of a Word 97 file. */
	public VersionedTable() throws IOException {
		pairs = new VersionSizedArray(WordVersion.word97);
	}

	/** Reads the table, which starts with its pair count, at the reader's position. */
	public VersionedTable(SectorStreamReader sector, WordVersion version) throws IOException {
		pairs = new VersionSizedArray(sector);
	}
}
