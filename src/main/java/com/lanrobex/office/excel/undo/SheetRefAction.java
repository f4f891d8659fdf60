/*
 * Switches the workbook's selected sheet tab: undo selects index, and redo selects oldIndex. The
 * caller fills the three public fields.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

import java.io.IOException;
import java.io.RandomAccessFile;

/** The selected sheet changed from oldIndex to index. */
public final class SheetRefAction extends PersistentUndoAction {
	public HssfWorkbook workbook;
	public int oldIndex;
	public int index;

	@Override
	public final void undo() {
		workbook.setSelectedTab(index);
	}

	@Override
	public final void redo() {
		workbook.setSelectedTab(oldIndex);
	}

	@Override
	public final void dispose() {
		workbook = null;
	}

	@Override
	public final int getType() {
		return 19;
	}

	/**
	 * Only index is written out; oldIndex is not.
	 */
	@Override
	public final void write(RandomAccessFile out) throws IOException {
		out.writeInt(index);
	}
}
