/*
 * Removes a column range by shifting the columns to its right leftward over it, after the base
 * class captures the range. Example with columns 2..4: columns 5 through the larger of 5 and
 * getMaxColumn() move by 2-4-1 = -3, so column 5 lands on 2. redo() moves the columns from 2
 * rightward by +3, then calls the base redo.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.util.CellRange;

public final class ColumnShiftAction extends RangeSnapshotAction {

	@Override
	public final void capture(HssfSheet sheet, CellRange range) {
		super.capture(sheet, range);
		// Taking at least lastColumn + 1 keeps the end of the shift from falling below its start.
		int maxCol = Math.max(range.lastColumn + 1, this.sheet.getMaxColumn());
		this.sheet.shiftColumns(range.lastColumn + 1, maxCol, range.firstColumn - range.lastColumn - 1, true,
				false, true);
	}

	@Override
	public final int getType() {
		return 4;
	}

	@Override
	public final void undo() {
		super.undo();
		int maxCol = Math.max(range.lastColumn + 1, sheet.getMaxColumn());
		sheet.shiftColumns(range.lastColumn + 1, maxCol, range.firstColumn - range.lastColumn - 1, true,
				false, true);
	}

	@Override
	public final void redo() {
		int maxCol = sheet.getMaxColumn();

		if (range.firstColumn <= maxCol) {
			sheet.shiftColumns(range.firstColumn, maxCol, range.lastColumn - range.firstColumn + 1, true,
					false, true);
		}
		super.redo();
	}
}
