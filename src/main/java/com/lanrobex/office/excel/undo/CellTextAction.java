/*
 * Undo record for a sheet rename that sets the workbook's sheet name at index row to text on undo
 * and to oldText on redo.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

import java.io.IOException;
import java.io.RandomAccessFile;

/** A sheet renamed from oldText to text; row is the sheet's index. */
public class CellTextAction extends PersistentUndoAction {
	public HssfWorkbook sheet;
	public int row;
	public String oldText;
	public String text;

	@Override
	public final void undo() {
		sheet.setSheetName(row, text);
	}

	@Override
	public final void redo() {
		sheet.setSheetName(row, oldText);
	}

	@Override
	public final void dispose() {
		sheet = null;
	}

	@Override
	public int getType() {
		return 8;
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {
		// The record holds the index and text only; oldText is not written.
		out.writeInt(row);
		out.writeUTF(text);
	}
}
