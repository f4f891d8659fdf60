/*
 * Undo record for a column insertion. undo and redo shift the sheet's columns by one from column
 * onward, in opposite directions.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;

import java.io.IOException;
import java.io.RandomAccessFile;

/** A column inserted at column: the columns right of it were moved by one. */
public final class ColumnInsertAction extends PersistentUndoAction {
	public HssfSheet sheet;
	public int column;

	@Override
	public final void undo() {
		// Math.max keeps the range's end from falling below its start when the sheet's last column
		// is left of it. For column 5 with a maximum column of 3, the range shifts as 5 to 5.
		sheet.shiftColumns(column, Math.max(column, sheet.getMaxColumn()), 1, true, false, true);
	}

	@Override
	public final void redo() {
		sheet.shiftColumns(column + 1, Math.max(column + 1, sheet.getMaxColumn()), -1, true, false, true);
	}

	@Override
	public final void dispose() {
		sheet = null;
	}

	@Override
	public final int getType() {
		return 5;
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {
		out.writeInt(column);
	}
}
