/*
 * Records a change to a sheet's merged regions and replays it. Undo removes the merged regions at
 * the indices that sheet.rowsInRange(region) yields, then adds region only when merged is true.
 * Redo removes the same indices and adds back each region kept in regions. The caller fills the
 * public fields, and only merged is written out.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.util.CellRange;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/** region merged (merged) or unmerged; regions holds the merged regions it replaced. */
public final class MergedRegionAction extends PersistentUndoAction {
	public HssfWorkbook workbook;
	public HssfSheet sheet;
	public boolean merged;
	public CellRange region;
	/**
	 * Empty when the edit replaced no merged region; redo then only removes.
	 */
	public final ArrayList<CellRange> regions = new ArrayList<CellRange>();

	@Override
	public final void undo() {
		for (Integer i : sheet.rowsInRange(region)) {
			sheet.removeMergedRegion(i);
		}
		if (merged) {
			sheet.addMergedRegion(region);
		}
		workbook.onRowsChanged();
	}

	@Override
	public final void redo() {
		for (Integer i : sheet.rowsInRange(region)) {
			sheet.removeMergedRegion(i);
		}
		for (CellRange r : regions) {
			sheet.addMergedRegion(r);
		}
		workbook.onRowsChanged();
	}

	@Override
	public final void dispose() {
		sheet = null;
	}

	@Override
	public final int getType() {
		return 11;
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {
		out.writeBoolean(merged);
	}
}
