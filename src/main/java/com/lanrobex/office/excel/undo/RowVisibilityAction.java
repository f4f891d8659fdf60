/*
 * Sets or removes frozen panes on a sheet. Apply notes the current pane position (0, 0 when the
 * sheet is not frozen) and takes row and column, or 0, 0 when freeze is false. It then calls undo
 * to apply them, and redo puts the old position back. Each step ends with a workbook refresh.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Frozen panes set (freeze) at row and column, or removed; keeps the panes before. */
public final class RowVisibilityAction extends PersistentUndoAction {
	private HssfWorkbook workbook;
	private HssfSheet sheet;
	private int row, column, oldRow, oldColumn;

	public final void apply(HssfWorkbook workbook, HssfSheet sheet, boolean freeze, int row, int column) {
		this.workbook = workbook;
		this.sheet = sheet;
		oldRow = sheet.isFrozen() ? sheet.getPaneInfo().row : 0;
		oldColumn = sheet.isFrozen() ? sheet.getPaneInfo().column : 0;
		this.row = freeze ? row : 0;
		this.column = freeze ? column : 0;
		undo();
	}

	@Override
	public final void undo() {
		// createFreezePane takes the column before the row.
		sheet.createFreezePane(column, row);
		workbook.refresh(workbook);
	}

	@Override
	public final void redo() {
		sheet.createFreezePane(oldColumn, oldRow);
		workbook.refresh(workbook);
	}

	@Override
	public final void dispose() {
		sheet = null;
	}

	@Override
	public final int getType() {
		return 16;
	}

	/**
	 * Only the new row and column are written; the old position is not.
	 */
	@Override
	public final void write(RandomAccessFile out) throws IOException {
		out.writeInt(row);
		out.writeInt(column);
	}
}
