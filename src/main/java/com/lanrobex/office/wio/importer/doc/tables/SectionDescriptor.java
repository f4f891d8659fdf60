package com.lanrobex.office.wio.importer.doc.tables;

import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;

/**
 * Where the properties of a section are stored in the main stream; -1 when it has none.
 */
public final class SectionDescriptor {
	public int fileOffset;

	SectionDescriptor(SectorStreamReader reader) throws IOException {
		reader.readShort();
		fileOffset = reader.readInt();
		reader.readShort();
		reader.readInt();
	}
}
