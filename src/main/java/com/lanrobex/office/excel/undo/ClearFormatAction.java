/*
 * Snapshot action that, right after the base capture, clears the data of each existing cell in a
 * range and gives it a new format hint with format index 64. Its type id 15 is the case
 * UndoActionFactory maps back to this class.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.ss.data.CellValue;
import com.lanrobex.office.eio.ss.format.FormatHint;
import com.lanrobex.office.eio.hssf.util.CellRange;

import java.util.Iterator;

public final class ClearFormatAction extends RangeSnapshotAction {

	private void clearFormats(CellRange range) {
		Iterator<HssfRow> ir = sheet.rowIterator();
		while (ir.hasNext()) {
			HssfRow row = (HssfRow) ir.next();
			int rowIndex = row.rowIndex;
			// An entire-column range matches every row, and an entire-row range matches every
			// column below; otherwise the range bounds limit both. Only existing cells are
			// touched; no rows or cells are created.
			if (!range.isEntireColumns()
					&& (rowIndex < range.firstRow || rowIndex > range.lastRow))
				continue;
			for (CellStyleInfo cell : (Iterable<CellStyleInfo>) (Iterable) row) {
				int col = cell.getColumn();
				if (!range.isEntireRows()
						&& (col < range.firstColumn || col > range.lastColumn))
					continue;
				cell.setData((CellValue) null);
				FormatHint fi = sheet.getWorkbook().createFormatHint();
				fi.setFormatIndex((short) 64);
				cell.setFormat(fi);
			}
		}
	}

	@Override
	public final void capture(HssfSheet sheet, CellRange range) {
		super.capture(sheet, range);
		this.clearFormats(range);
	}

	@Override
	public final void undo() {
		super.undo();
		this.clearFormats(range);
	}

	@Override
	public final int getType() {
		return 15;
	}
}
