package com.lanrobex.office.word.drawing2.layout;

import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.render.Table;
import com.lanrobex.office.word.render.TableCell;
import com.lanrobex.office.word.render.TableRow;

import java.util.List;

/**
 * The column edges of a table in pixels, from its grid or, without one, from the widest row.
 */
public final class TableLayout {
	public final Table table;
	/** Left edges of the grid columns, and the table's right edge last. */
	public int[] edges = new int[] { 0 };

	public TableLayout(Table table) {
		this.table = table;
	}

	/** Works out the column edges for a table at most width pixels wide. */
	public void measure(int width) {
		List<Integer> grid = table.gridColumns;
		if (grid != null && !grid.isEmpty()) {
			edges = new int[grid.size() + 1];
			for (int i = 0; i < grid.size(); i++) {
				edges[i + 1] = edges[i] + UnitConverter.columnWidthToPixels(grid.get(i));
			}
		} else {
			int columns = 1;
			for (TableRow row : table.rows) {
				int count = row.gridBefore;
				for (TableCell cell : row.cells) {
					count += Math.max(1, cell.columnSpan);
				}
				columns = Math.max(columns, count);
			}
			edges = new int[columns + 1];
			for (int i = 0; i <= columns; i++) {
				edges[i] = width * i / columns;
			}
		}
	}

	public int edgeOf(int column) {
		return edges[Math.max(0, Math.min(column, edges.length - 1))];
	}
}
