/*
 * Gives a range one cell style on top of RangeSnapshotAction: apply keeps the range's cells and
 * then calls undo, which sets the style. Redo empties the range and puts the kept cells back.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.util.CellRange;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Gives every cell of a range one style; a null style leaves the cells as they are. */
public final class RangePasteAction extends RangeSnapshotAction {
	private CellRef style;

	public final void apply(CellRef style, HssfSheet sheet, CellRange range) {
		capture(sheet, range);
		this.style = style;
		undo();
	}

	@Override
	public final void undo() {
		if (style == null) {
			return;
		}
		// The loops stop at the sheet's last row and widest column but always cover firstRow and
		// firstColumn. Rows 5..1000 on a sheet whose lastRowNum is 20 give rows 5..20; with
		// lastRowNum 2, only row 5.
		for (int r = range.firstRow; r <= Math.min(range.lastRow, Math.max(range.firstRow, sheet.lastRowNum)); r++) {
			for (int c = range.firstColumn; c <= Math.min(range.lastColumn, Math.max(range.firstColumn, sheet.getMaxColumn())); c++) {
				sheet.createRow(r).createCell(c).setCellStyle(style);
			}
		}
		sheet.getWorkbook().onRowsChanged();
	}

	@Override
	public final void redo() {
		if (style != null) {
			super.undo();
			super.redo();
		}
	}

	@Override
	public final int getType() {
		return 7;
	}
}
