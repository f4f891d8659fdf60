/*
 * ItemList of TextboxRecord items keyed by the positions in table, with a 22-byte entry layout
 * shared by entrySize, readItem and writeItem. addTextBox appends a position and a record at the
 * end of their lists and returns the record's index. removeTextBox removes an entry by position
 * through the base class.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

public final class TextBoxTable extends ItemList {


	public final int addTextBox(final int position, final TextboxRecord record){
		this.table.add(position);
		this.items.add(record);
		return items.size() - 1;
	}

	public final void removeTextBox(final int position){
		removeByKey(position);
	}

	public final boolean isEmpty() {
		return this.items.isEmpty();
	}

	public TextBoxTable() {
		super();
	}

	/**
	 * Construct an Item List
	 */
	public TextBoxTable(final SectorStreamReader reader, final int size) throws IOException {
		super(reader, size);
	}

	@Override
	public final int entrySize() {
		// Five ints and one short give 22, the same count writeItem returns for the fields it
		// writes in that order.
		return 4 + 4 + 2 + 4 + 4 + 4;
	}

	@Override
	protected final int writeItem(final StreamWriter writer, final Object item)
			throws IOException {
		final TextboxRecord entry = (TextboxRecord)item;
		writer.writeInt(entry.nextReuse);
		writer.writeInt(entry.reusableCount);
		writer.writeShort(entry.flags);
		writer.writeInt(entry.textboxCount);
		writer.writeInt(entry.lid);
		writer.writeInt(entry.reserved);
		return 22;
	}

	@Override
	protected final Object readItem(final SectorStreamReader reader) throws IOException {
		return new TextboxRecord(reader);
	}
	
	@Override
	public final String toString() {
		final StringBuilder buffer = new StringBuilder();
		// Stops before the last table position.
		for (int i = 0; i < this.table.size() - 1; i++) {
			final int pos =  this.table.get(i);
			buffer.append("CP: " + pos);
			final TextboxRecord txbx = (TextboxRecord)this.findByKey(pos);
			if(txbx!=null){
				// The last printed position, index size-2, shows only nextReuse and reusableCount.
				// Other positions use the record's own toString, and a missing record prints an
				// empty TXBX.
				if(i==this.table.size() - 2){
					buffer.append(" TXBX: ");
					final StringBuffer sb = new StringBuffer();
					sb.append("fReusable: ignored");
					sb.append(", iNextReuse: "+txbx.nextReuse);
					sb.append(", cReusable: "+txbx.reusableCount);
					buffer.append(sb.toString()+"\n");
				}
				else{
					buffer.append(" TXBX: " + txbx.toString() + "\n");
				}
			}
			else{
				buffer.append(" TXBX:  "+ "\n");
			}
		}
		return buffer.toString();
	}
}
