/*
 * Row counterpart of ColumnShiftAction, bounded by lastRowNum. Example with rows 10..12: after the
 * base capture, rows 13 through the larger of 13 and lastRowNum shift by -3. redo() shifts rows 10
 * through lastRowNum by +3 when row 10 is at or before lastRowNum, then calls the base redo.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.util.CellRange;

public final class RowShiftAction extends RangeSnapshotAction {
	
	@Override
	public final void capture(HssfSheet sheet, CellRange range) {
		super.capture(sheet, range);
		int maxRow = Math.max(range.lastRow + 1, this.sheet.lastRowNum);
		this.sheet.shiftRows(range.lastRow + 1, maxRow, range.firstRow - range.lastRow - 1, true, false, true);
	}

	@Override
	public final int getType() {
		return 3;
	}
	
	@Override
	public final void undo() {
		super.undo();
		int rr = Math.max(range.lastRow + 1, sheet.lastRowNum);
		this.sheet.shiftRows(range.lastRow + 1, rr, range.firstRow - range.lastRow - 1, true, false, true);
	}

	@Override
	public final void redo() {
		int maxRow = this.sheet.lastRowNum;
		if (range.firstRow <= maxRow) {
			this.sheet.shiftRows(range.firstRow, this.sheet.lastRowNum, range.lastRow - range.firstRow + 1, true, false, true);
		}
		super.redo();
	}
}
