/*
 * Run-length list of style ids, plus a cursor that walks it cell by cell across a block of
 * columns. addRun joins a new run onto the last one when the style is the same. advance() steps
 * one column, and the cursor moves to the next run when the remaining count of the current one
 * reaches zero.
 */
package com.lanrobex.office.excel.undo;

import java.util.ArrayList;

public final class RowRuns {

	Cursor2 cursor;
	ArrayList<StyleRun> runs;
	int width;
	int offset;
	int length, count;

	{
		cursor = new Cursor2();
		runs = new ArrayList<StyleRun>();
	}

	void addRun(short styleId, int run) {
		// Example: addRun(5, 3) then addRun(5, 2) leave one run of style 5 with length 5;
		// addRun(7, 1) then starts a second run.
		if (runs.size() == 0 || runs.get(runs.size() - 1).style != styleId)
			runs.add(new StyleRun(styleId, run));
		else {
			runs.get(runs.size() - 1).run += run;
		}
	}

	public final CellPosition currentPosition() {
		return new CellPosition(cursor.row, cursor.column, runs
				.get(cursor.styleId).style);
	}

	public final boolean isDone() {
		return cursor.styleId >= runs.size() && cursor.remaining == 0;
	}

	public final void advance() {
		if (isDone())
			return;
		cursor.column++;
		// Columns run from width to width + offset - 1: with width 2 and offset 3 the cursor
		// visits 2, 3 and 4, then moves to the next row at column 2.
		if (cursor.column >= width + offset) {
			if (cursor.column == width + offset) {
				cursor.row++;
				cursor.column = width;
			}
		}
		cursor.remaining--;

		if (cursor.remaining == 0) {
			cursor.styleId++;
			int runLength = cursor.styleId >= runs.size() ? 0 : runs
					.get(cursor.styleId).run;
			cursor.remaining = runLength;
		}
	}

	final class CellPosition {
		int row, column;
		short style;

		public CellPosition(int row, int column, short style) {
			this.row = row;
			this.column = column;
			this.style = style;
		}
	}

	final class Cursor2 {
		int row, column, remaining;
		short styleId;
	}

	final class StyleRun {
		short style;
		int run;

		StyleRun(short style, int run) {
			this.style = style;
			this.run = run;
		}
	}
}
