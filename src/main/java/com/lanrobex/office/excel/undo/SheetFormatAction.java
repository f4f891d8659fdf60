/*
 * Undo action that sets the selected sheet tab back to index and writes only that int. redo()
 * always throws a RuntimeException, and dispose() drops workbook, so undo() must not run after
 * dispose(). Its type id is 12.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class SheetFormatAction extends PersistentUndoAction {

	public HssfSheet sheet;
	public HssfWorkbook workbook;
	public int index;
	public String name;
	public ArrayList<Integer> indexes;
	public boolean flag;

	@Override
	public final void dispose() {
		workbook = null;
	}

	@Override
	public final int getType() {
		return 12;
	}

	@Override
	public final void undo() {
		workbook.setSelectedTab(index);
	}

	@Override
	public final void redo() {
		throw new RuntimeException("Not implementation yet");
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {
		out.writeInt(index);
	}
}
