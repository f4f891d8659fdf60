package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A row (hidden true) or column at index resized: newWidth holds the size before, oldWidth the
 * size after (twips for rows, 1/256 character for columns).
 */
public final class ColumnWidthAction extends PersistentUndoAction {
	public HssfWorkbook workbook;
	public HssfSheet sheet;
	public boolean hidden;
	public int index;
	public int oldWidth;
	public int newWidth;

	private void resize(int size) {
		if (hidden) {
			sheet.createRow(index).setHeight((short) size);
		} else {
			sheet.setColumnWidth(index, size);
		}
		workbook.onRowsChanged();
	}

	@Override
	public final void undo() {
		resize(oldWidth);
	}

	@Override
	public final void redo() {
		resize(newWidth);
	}

	@Override
	public final void dispose() {
		sheet = null;
	}

	@Override
	public final int getType() {
		return 13;
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {
		out.writeInt(index);
	}
}
