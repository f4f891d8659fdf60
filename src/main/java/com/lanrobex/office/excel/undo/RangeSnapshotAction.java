/*
 * Keeps copies of the cell records inside a range so the range can be emptied and refilled.
 * Capture fills two lists kept in step, one of row and column pairs and one of cloned records.
 * Undo clears the range, and redo recreates each cell from its copy. Subclasses change the sheet
 * after capture.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.record.CellRecord;
import com.lanrobex.office.eio.hssf.util.CellRange;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Keeps a copy of the cells of a range; redo puts them back, undo empties the range again.
 * Subclasses change the sheet after the copy is taken.
 */
public class RangeSnapshotAction extends PersistentUndoAction {
	protected HssfSheet sheet;
	protected CellRange range;
	/**
	 * Entry i of positions is the {row, column} of entry i of records; both lists grow only in
	 * capture.
	 */
	private final ArrayList<int[]> positions = new ArrayList<int[]>();
	private final ArrayList<CellRecord> records = new ArrayList<CellRecord>();

	public void capture(HssfSheet sheet, CellRange range) {
		this.sheet = sheet;
		this.range = range;
		for (HssfRow row : sheet) {
			// Whole rows outside the range are skipped before their cells are read; range.contains
			// then drops cells outside the columns.
			if (row.rowIndex < range.firstRow || row.rowIndex > range.lastRow) {
				continue;
			}
			for (CellStyleInfo cell : row) {
				if (range.contains(row.rowIndex, cell.getColumn())) {
					positions.add(new int[] { row.rowIndex, cell.getColumn() });
					records.add(cell.record.clone());
				}
			}
		}
	}

	@Override
	public void undo() {
		sheet.clearRange(range);
	}

	@Override
	public void redo() {
		for (int i = 0; i < records.size(); i++) {
			int[] p = positions.get(i);
			// Each redo sets a fresh clone, so the kept record is never shared with the sheet and
			// the step can run again.
			sheet.createRow(p[0]).createCell(p[1]).setRecord(records.get(i).clone());
		}
		sheet.getWorkbook().onRowsChanged();
	}

	@Override
	public final void dispose() {
		sheet = null;
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public void write(RandomAccessFile out) throws IOException {
	}
}
