package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The view's state (sheet and selection) around an edit: the one taken before (after false) is
 * put back when the edit is undone, the one taken after when it is redone.
 */
public final class FlagRecordAction extends PersistentUndoAction {
	private HssfWorkbook workbook;
	private Object state;
	private boolean after;

	public final void init(HssfWorkbook workbook, Object state, boolean after) {
		this.workbook = workbook;
		this.state = state;
		this.after = after;
	}

	private void restore() {
		if (workbook.viewCallback != null) {
			workbook.viewCallback.restoreState(state);
		}
	}

	@Override
	public final void undo() {
		if (after) {
			restore();
		}
	}

	@Override
	public final void redo() {
		if (!after) {
			restore();
		}
	}

	@Override
	public final void dispose() {
		workbook = null;
	}

	@Override
	public final int getType() {
		return 24;
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {
		out.writeBoolean(after);
	}
}
