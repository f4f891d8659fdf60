package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.record.CellRecord;
import com.lanrobex.office.eio.hssf.util.CellRange;

/**
 * Pastes the clipboard workbook's copied range with its top-left cell at row and column; the
 * cells it covers are kept for undo.
 */
public final class MoveRangeAction extends RangeSnapshotAction {
	private HssfSheet source;
	private int row, column;

	public final void moveRange(HssfWorkbook clipboard, HssfSheet sheet, int row, int column) {
		source = clipboard.getSheetAt(0);
		CellRange clip = source.getClipRange();
		this.row = row;
		this.column = column;
		capture(sheet, new CellRange(row, row + clip.lastRow - clip.firstRow, column, column + clip.lastColumn - clip.firstColumn));
		undo();
	}

	@Override
	public final void undo() {
		super.undo();
		CellRange clip = source.getClipRange();
		for (HssfRow r : source) {
			for (CellStyleInfo cell : r) {
				if (clip.contains(r.rowIndex, cell.getColumn())) {
					CellStyleInfo target = sheet.createRow(row + r.rowIndex - clip.firstRow)
							.createCell(column + cell.getColumn() - clip.firstColumn);
					target.setCellStyle(sheet.getWorkbook().importStyle(cell.getCellStyle()));
					CellRecord record = cell.record.clone();
					if (record.richText != null) {
						record.richText = sheet.getWorkbook().importRichText(record.richText, source.getWorkbook());
					}
					target.setRecord(record, false);
					if (cell.getCellComment() != null) {
						target.setCellComment(cell.getCellComment());
					}
				}
			}
		}
		sheet.getWorkbook().onRowsChanged();
	}

	/** Empties the range before the kept cells go back, so pasted cells where none stood go too. */
	@Override
	public final void redo() {
		super.undo();
		super.redo();
	}

	@Override
	public final int getType() {
		return 10;
	}
}
