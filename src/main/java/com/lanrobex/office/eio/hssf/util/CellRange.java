package com.lanrobex.office.eio.hssf.util;

/**
 * A rectangle of cells, rows and columns zero-based and inclusive. Row 65535 or column 255 as the
 * last index marks whole columns or whole rows.
 */
public class CellRange {
	public int firstRow;
	public int lastRow;
	public int firstColumn;
	public int lastColumn;
	/** The sheet a chart's range refers to, -1 for the chart's own. */
	public int extra = -1;

	public CellRange(int firstRow, int lastRow, int firstColumn, int lastColumn) {
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstColumn = firstColumn;
		this.lastColumn = lastColumn;
	}

	public final boolean isEntireColumns() {
		return firstRow == 0 && lastRow >= 65535;
	}

	public final boolean isEntireRows() {
		return firstColumn == 0 && lastColumn >= 255;
	}

	public final boolean contains(int row, int column) {
		return row >= firstRow && row <= lastRow && column >= firstColumn && column <= lastColumn;
	}
}
