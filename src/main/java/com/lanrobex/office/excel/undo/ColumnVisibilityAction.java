/*
 * Undo record that stores a sheet, a row-or-column mode and a first-to-last range. It passes these
 * to the base class's setRowFlags on apply, undo and redo.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Rows (rows true) or columns first to last hidden. */
public final class ColumnVisibilityAction extends RowFlagEdit {
	private int first, last;

	@Override
	public final void applyRows(HssfSheet sheet, int first, int last, boolean rows) {
		this.sheet = sheet;
		// The sheet, mode and range are kept so that undo, redo and write can reuse them later.
		this.directRowMode = rows;
		this.first = first;
		this.last = last;
		setRowFlags(true, first, last);
	}

	@Override
	public final void undo() {
		setRowFlags(true, first, last);
	}

	@Override
	public final void redo() {
		setRowFlags(false, first, last);
	}

	@Override
	public final int getType() {
		return 18;
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {
		// Written in this order: the mode, then first, then last.
		out.writeBoolean(directRowMode);
		out.writeInt(first);
		out.writeInt(last);
	}
}
