package com.lanrobex.office.wio.importer.doc.tables;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.sprm.FspRecord;
import com.lanrobex.office.wio.sprm.ItemList;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

/**
 * The anchors of the floating shapes: the position of each anchor with its shape record.
 */
public final class FspaTable extends ItemList<FspRecord> {
	public FspaTable() {
	}

	/** Adds the anchor of a shape at a text position; returns its index. */
	public int addShape(int position, FspRecord shape) {
		addEntry(position);
		add(shape);
		return items.size() - 1;
	}

	/** Ends the table with the position after the last anchor. */
	public void finish(int position) {
		addEntry(position);
	}

	public FspaTable(SectorStreamReader reader, int lcb) throws IOException {
		super(reader, lcb);
	}

	@Override
	protected int entrySize() {
		return FspRecord.recordSize();
	}

	@Override
	protected FspRecord readItem(SectorStreamReader reader) throws IOException {
		return new FspRecord(reader);
	}

	@Override
	protected int writeItem(StreamWriter writer, FspRecord item) throws IOException {
		return item.write(writer);
	}
}
