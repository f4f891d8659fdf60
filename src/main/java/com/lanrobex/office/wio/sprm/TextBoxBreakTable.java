/*
 * ItemList of TextBoxBreakDescriptor items keyed by the positions in table. The base class reads
 * and writes through entrySize, readItem and writeItem, which must agree on the six-byte layout.
 * addBreak appends an entry and removeBreak removes one by position.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

public final class TextBoxBreakTable extends ItemList {

	

	/**
	 * Appends the position and the item at the end of their lists without sorting, and returns the
	 * new item's index.
	 */
	public final int addBreak(final int position, final TextBoxBreakDescriptor info) {
		this.table.add(position);
		this.items.add(info);
		return items.size() - 1;
	}

	public final void removeBreak(final int position) {
		removeByKey(position);
	}

	public final boolean isEmpty() {
		return this.items.isEmpty();
	}

	public TextBoxBreakTable() {
		super();
	}

	/**
	 * Construct an Item List
	 */
	public TextBoxBreakTable(final SectorStreamReader reader, final int size) throws IOException {
		super(reader, size);
	}

	@Override
	public final int entrySize() {
		// Three shorts; this must equal the 6 bytes that writeItem returns.
		return 2 + 2 + 2;
	}

	@Override
	protected final int writeItem(final StreamWriter writer, final Object item)
			throws IOException {
		final TextBoxBreakDescriptor tbkd = (TextBoxBreakDescriptor) item;
		writer.writeShort(tbkd.itxbxs);
		writer.writeShort(tbkd.dcpDepend);
		writer.writeShort(tbkd.flag);
		return 6;
	}

	@Override
	protected final Object readItem(final SectorStreamReader reader) throws IOException {
		return new TextBoxBreakDescriptor(reader);
	}
	
	@Override
	public final String toString() {
		final StringBuilder buffer = new StringBuilder();
		// Stops before the last table position. A position with no item prints only its CP.
		for (int i = 0; i < this.table.size() - 1; i++) {
			final int pos = this.table.get(i);
			buffer.append("CP: " + pos);
			TextBoxBreakDescriptor dns  = (TextBoxBreakDescriptor)this.findByKey(pos);
			if(dns != null){
				buffer.append("TBKD: " + dns.toString() + "\n");
			}
		}
		return buffer.toString();
	}
}
