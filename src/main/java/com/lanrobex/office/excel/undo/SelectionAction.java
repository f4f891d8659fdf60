/*
 * Sets the sheet's stored selection: undo selects range, and redo selects the single cell at row
 * 0, column 0. The caller fills sheet and range, and nothing is written out.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.util.CellRange;

import java.io.IOException;
import java.io.RandomAccessFile;

/** The sheet's stored selection set to range. */
public final class SelectionAction extends PersistentUndoAction {
	public HssfSheet sheet;
	public CellRange range;
	@Override
	public final void undo() {
		sheet.selectRange(range);
	}

	@Override
	public final void redo() {
		// CellRange takes first row, last row, first column, last column, so all zeros is the
		// top-left cell.
		sheet.selectRange(new CellRange(0, 0, 0, 0));
	}

	@Override
	public final void dispose() {
		sheet = null;
	}

	@Override
	public final int getType() {
		return 21;
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {
	}
}
