package com.lanrobex.office.excel.view;

import java.io.Serializable;

/**
 * A selection on the sheet: the range firstRow..lastRow by firstColumn..lastColumn and the active
 * cell in it. Row -1 selects whole columns (entireColumns), column -1 whole rows (entireRows).
 */
public final class CellRecord implements Cloneable, Serializable {
	public static final int MAX_ROW = 65535;
	public static final int MAX_COLUMN = 255;

	public int firstRow, lastRow, firstColumn, lastColumn;
	public int activeRow, activeColumn;
	public boolean entireRows, entireColumns;

	/** Selects one cell, a whole column (row -1) or a whole row (column -1). */
	public final void setCell(int row, int column) {
		setRange(row, column, row, column, row, column);
	}

	public final void setRange(int firstRow, int firstColumn, int lastRow, int lastColumn, int row, int column) {
		entireColumns = firstRow == -1;
		entireRows = firstColumn == -1;
		this.firstRow = entireColumns ? 0 : firstRow;
		this.lastRow = entireColumns ? MAX_ROW : lastRow;
		this.firstColumn = entireRows ? 0 : firstColumn;
		this.lastColumn = entireRows ? MAX_COLUMN : lastColumn;
		activeRow = Math.max(row, 0);
		activeColumn = Math.max(column, 0);
	}

	public final boolean isSingleCell() {
		return firstRow == lastRow && firstColumn == lastColumn;
	}

	public final boolean isRowSelected(int row) {
		return row >= firstRow && row <= lastRow;
	}

	public final boolean isColumnSelected(int column) {
		return column >= firstColumn && column <= lastColumn;
	}

	/** Whether the selection overlaps the visible range. */
	public final boolean intersects(CellArea range) {
		return firstRow <= range.bottomRow && lastRow >= range.topRow && firstColumn <= range.rightColumn
				&& lastColumn >= range.leftColumn;
	}

	@Override
	public final CellRecord clone() {
		try {
			return (CellRecord) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
