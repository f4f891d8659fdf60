/*
 * Inserts or removes one row by shifting the rows below it. Undo moves the rows from row to the
 * last row down by one, and redo moves those from row + 1 up by one. Only row is written out.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;

import java.io.IOException;
import java.io.RandomAccessFile;

/** A row inserted at row: the rows below were moved down by one. */
public final class RowInsertAction extends PersistentUndoAction {
	public HssfSheet sheet;
	public int row;

	@Override
	public final void undo() {
		// Math.max keeps the end at or past the start when row lies beyond the last row: row 10 on
		// a sheet whose lastRowNum is 4 shifts just row 10.
		sheet.shiftRows(row, Math.max(row, sheet.lastRowNum), 1, true, false, true);
	}

	@Override
	public final void redo() {
		sheet.shiftRows(row + 1, Math.max(row + 1, sheet.lastRowNum), -1, true, false, true);
	}

	@Override
	public final void dispose() {
		sheet = null;
	}

	@Override
	public final int getType() {
		return 1;
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {
		out.writeInt(row);
	}
}
