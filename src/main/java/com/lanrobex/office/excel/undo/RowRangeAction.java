/*
 * Records which rows, or columns, near a given span are hidden, then calls setRowFlags(false, ...)
 * on that span. directRowMode chooses between rows, checked through each row's record, and
 * columns, checked with isColumnHidden. undo() calls setRowFlag or setColumnHidden with false for
 * each recorded index, redo() calls them with true, and both mark the workbook dirty.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class RowRangeAction extends RowFlagEdit {

	private ArrayList<Integer> rowIndexes = new ArrayList<Integer>();

	@Override
	public final void applyRows(HssfSheet sheet, int fromRow, int toRow,
			boolean direct) {
		this.sheet = sheet;
		this.directRowMode = direct;

		// Different ends shrink to the indexes strictly between them: 3 and 7 give 4..6, while 3
		// and 4 give 4..3, which records nothing and skips setRowFlags. Equal ends widen by one on
		// each side, kept within 0 and the mode's limit: 5 gives 4..6, and 0 gives 0..1.
		if (fromRow != toRow) {
			fromRow++;
			toRow--;
		} else {
			if(fromRow - 1 >= 0){
				fromRow--;
			}
			if(toRow + 1 < (direct ? 65535 : 255)){
				toRow++;
			}
		}
		
		if (fromRow <= toRow) {
			for (int i = fromRow; i <= toRow; i++) {
				if (directRowMode) {
					HssfRow row = this.sheet.getRow(i);
					if (row != null) {
						if (row.rowRecord.isHidden()) {
							rowIndexes.add(i);
						}
					}
				} else {
					if (this.sheet.isColumnHidden(i))
						rowIndexes.add(i);
				}
			}
			setRowFlags(false, fromRow, toRow);
		}
	}

	@Override
	public final int getType() {
		return 22;
	}

	@Override
	public final void undo() {
		for (int rowIndex : rowIndexes) {
			if (directRowMode) {
				setRowFlag(rowIndex, false);
			} else {
				sheet.setColumnHidden(rowIndex, false);
			}
		}
		this.sheet.getWorkbook().markDirty();
	}

	@Override
	public final void redo() {
		for (int rowIndex : rowIndexes) {
			if (directRowMode) {
				setRowFlag(rowIndex, true);
			} else {
				sheet.setColumnHidden(rowIndex, true);
			}
		}
		this.sheet.getWorkbook().markDirty();
	}

	@Override
	public final void write(RandomAccessFile out) throws IOException {
		// Layout: the sheet's index in its workbook, the mode flag, the count, then each recorded
		// index as an int.
		out.writeInt(this.sheet.getWorkbook().indexOf(this.sheet));
		out.writeBoolean(this.directRowMode);
		out.writeInt(this.rowIndexes.size());
		for (int r : this.rowIndexes) {
			out.writeInt(r);
		}
	}

}
