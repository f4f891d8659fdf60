/*
 * Holds a sheet and a selection, but undo(), redo() and write() do nothing, so in a
 * CompositeUndoAction stream it takes up only its type id 25. dispose() clears the sheet and keeps
 * the selection.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.util.CellRange;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 保存sheet的状态，包括选择区域
 */
public final class SheetStateAction extends PersistentUndoAction {

	/**
	 * 保存的sheet引用
	 */
	public HssfSheet sheet;
	
	/**
	 * 选择区域
	 */
	public CellRange selection;

	@Override
	public final int getType() {
		return 25;
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {

	}

	@Override
	public final void dispose() {
		sheet = null;
	}

	@Override
	public final void undo() {

	}

	@Override
	public final void redo() {

	}
}
