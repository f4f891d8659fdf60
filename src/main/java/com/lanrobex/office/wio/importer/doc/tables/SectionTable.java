/*
 * Reads the section table through ItemList: the end positions, then a 12-byte SectionDescriptor
 * for each section.
 */
package com.lanrobex.office.wio.importer.doc.tables;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.sprm.ItemList;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

/**
 * The sections of the text: their end positions, each with its SectionDescriptor.
 */
public final class SectionTable extends ItemList<SectionDescriptor> {
	public SectionTable(SectorStreamReader reader, int lcb) throws IOException {
		super(reader, lcb);
	}

	@Override
	protected int entrySize() {
		// Matches the 12 bytes that SectionDescriptor reads: a short, an int, a short and an int.
		return 12;
	}

	@Override
	protected SectionDescriptor readItem(SectorStreamReader reader) throws IOException {
		return new SectionDescriptor(reader);
	}

	@Override
	protected int writeItem(StreamWriter writer, SectionDescriptor item) {
		// Only reading is supported; writing a descriptor throws.
		throw new UnsupportedOperationException();
	}
}
