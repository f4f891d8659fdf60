/*
 * Lays out a table's rows and cells, then answers cursor, hit-test, bounds, selection and drawing
 * requests by handing each to one cell's own page range and shifting the result by that cell's
 * origin and margins. setExtent supplies the width that layout passes to the table's column
 * measurement. layout then stacks the rows downward from y = 0, making each row as tall as its
 * tallest cell. The positions it stores on the row and cell helpers are what every later query
 * reads, so those queries give meaningful answers only after layout has run.
 */
package com.lanrobex.office.word.drawing2.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.word.drawing2.LayoutItem;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.drawing2.PaintStyle;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.render.IntRange;
import com.lanrobex.office.word.render.Table;
import com.lanrobex.office.word.render.TableCell;
import com.lanrobex.office.word.render.TableRow;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.format.UnitConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * A laid-out table: rows of cells, each cell's content laid out to the cell's width.
 */
public final class TableBox extends LayoutItem {
	public final Table table;
	/** The table's vertical extent [top, bottom) in its container. */
	public final TextRange geometry = new TextRange(0, 0);
	private int width;

	public TableBox(Table table) {
		this.table = table;
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public void setExtent(int width) {
		this.width = width;
	}

	@Override
	public int getWidth() {
		return value;
	}

	public int getHeight() {
		return geometry.end - geometry.start;
	}

	@Override
	public void layout(WordDocument doc, ImageLoader loader) {
		start = table.getStart();
		length = table.getEnd() - start;
		// Fills the column edges that edgeOf reads below, so it must come before any cell is
		// placed.
		table.layoutHelper.measure(width);
		int y = 0;
		int right = 0;
		for (TableRow row : table.rows) {
			TableRowLayout rowLayout = row.helper;
			rowLayout.top = y;
			// Cells start after the row's skipped leading grid columns.
			int column = row.gridBefore;
			int height = 0;
			for (TableCell cell : row.cells) {
				CellLayout helper = cell.cellHelper;
				// A span of 0 or less counts as 1, so every cell still advances the column.
				int span = Math.max(1, cell.columnSpan);
				helper.x = table.layoutHelper.edgeOf(column);
				// With edges {0, 100, 250}, a cell at column 0 spanning 2 gets x 0 and width 250.
				helper.width = Math.max(1, table.layoutHelper.edgeOf(column + span) - helper.x);
				helper.y = y;
				column += span;
				Rect margins = cell.bounds;
				helper.left = UnitConverter.marginToPixels(Math.max(0, margins.left));
				helper.top = UnitConverter.marginToPixels(Math.max(0, margins.top));
				helper.right = UnitConverter.marginToPixels(Math.max(0, margins.right));
				helper.bottom = UnitConverter.marginToPixels(Math.max(0, margins.bottom));
				helper.range = PageRange.create(cell.getStart(), cell.getEnd(), cell.getLevel());
				// Content is laid out to the cell width less its left and right margins, at least
				// 1: width 250 with margins 10 and 10 gives 230.
				helper.range.setWeight(Math.max(1, helper.width - helper.left - helper.right));
				try {
					helper.range.layout(doc, loader);
				} catch (InterruptedException e) {
					// Restores the interrupt flag and carries on, so the row is measured with
					// whatever the range laid out.
					Thread.currentThread().interrupt();
				}
				// The row grows to fit the tallest cell: its top margin, its range's anchor value
				// and its bottom margin.
				height = Math.max(height, helper.top + helper.range.getAnchor() + helper.bottom);
				right = Math.max(right, helper.x + helper.width);
			}
			rowLayout.height = Math.max(1, height);
			// A second pass gives every cell in the row the full row height, which shading and
			// borders draw to.
			for (TableCell cell : row.cells) {
				cell.cellHelper.height = rowLayout.height;
			}
			y += rowLayout.height;
		}
		geometry.setRange(0, y);
		// The table's reported width is the right edge of its widest row.
		value = right;
	}

	/**
	 * A position that falls in no cell, such as one past the table's end, maps to the last cell of
	 * the last row.
	 */
	private TableCell cellAt(int position) {
		TableCell cell = table.cellAt(position);
		if (cell == null && !table.rows.isEmpty()) {
			TableRow last = table.rows.get(table.rows.size() - 1);
			cell = last.cells.isEmpty() ? null : last.cells.get(last.cells.size() - 1);
		}
		return cell;
	}

	@Override
	public LinePiece createCursor(int position, WordDocument doc, ImageLoader loader) {
		TableCell cell = cellAt(position);
		return cell == null || cell.cellHelper.range == null ? null
				: cell.cellHelper.range.createLayout(position, doc, loader);
	}

	@Override
	public int findOffset(int x, int y, WordDocument doc, ImageLoader loader) {
		// The hit is the last cell whose row top is at or above y and whose left edge is at or
		// left of x; the first cell is kept when no cell matches.
		TableCell hit = null;
		for (TableRow row : table.rows) {
			if (hit == null || y >= row.helper.top) {
				for (TableCell cell : row.cells) {
					CellLayout h = cell.cellHelper;
					if (hit == null || (y >= row.helper.top && x >= h.x)) {
						hit = cell;
					}
				}
			}
		}
		if (hit == null || hit.cellHelper.range == null) {
			return start;
		}
		CellLayout h = hit.cellHelper;
		// Converts the point into the cell content's own coordinates by removing the cell origin
		// and its top and left margins.
		return h.range.layoutRange(x - h.x - h.left, y - h.y - h.top, doc, loader);
	}

	@Override
	public void getBounds(int position, Rect rect, WordDocument doc, ImageLoader loader) {
		TableCell cell = cellAt(position);
		if (cell == null || cell.cellHelper.range == null) {
			rect.set(0, 0, 1, 1);
			return;
		}
		CellLayout h = cell.cellHelper;
		h.range.getBounds(position, rect, doc, loader);
		// Moves the cell-relative rectangle back into table coordinates.
		rect.offset(h.x + h.left, h.y + h.top);
	}

	@Override
	public void collectRects(IntRange selection, List<Rect> out, WordDocument doc, ImageLoader loader) {
		for (TableRow row : table.rows) {
			for (TableCell cell : row.cells) {
				CellLayout h = cell.cellHelper;
				// Cells with no laid-out range, or none of whose text is selected, add no
				// rectangles.
				if (h.range == null || !selection.overlaps(cell.getStart(), cell.getEnd())) {
					continue;
				}
				List<Rect> rects = new ArrayList<Rect>();
				h.range.collectRects(selection, rects, doc, loader);
				for (Rect r : rects) {
					r.offset(h.x + h.left, h.y + h.top);
					out.add(r);
				}
			}
		}
	}

	/** Draws the table with its top at 0: shading, cell contents, then borders. */
	public void draw(Canvas canvas, PaintStyle paint, WordDocument doc, ImageLoader loader) {
		Paint fill = new Paint();
		Paint line = new Paint();
		line.setStrokeWidth(1);
		for (TableRow row : table.rows) {
			for (TableCell cell : row.cells) {
				CellLayout h = cell.cellHelper;
				// Shading index 1 takes the fill colour, 0 the background colour, and any other
				// value takes no colour.
				int shade = cell.shadingIndex == 1 ? cell.shadingFill : cell.shadingIndex == 0 ? cell.shadingBackground : 0;
				// A colour whose alpha byte is 0, including the default 0, is not drawn.
				if ((shade >>> 24) != 0) {
					fill.setColor(shade);
					canvas.drawRect(h.x, h.y, h.x + h.width, h.y + h.height, fill);
				}
				if (h.range != null) {
					// Saving and restoring keeps the translation from shifting later cells.
					int save = canvas.save();
					canvas.translate(h.x + h.left, h.y + h.top);
					h.range.draw(canvas, paint, doc, loader);
					canvas.restoreToCount(save);
				}
				TableCell.BorderStyle[] borders = cell.borders;
				if (borders != null && borders.length >= 4) {
					int r = h.x + h.width, b = h.y + h.height;
					// The four borders are drawn in the order left, top, right, bottom.
					borders[0].draw(canvas, h.x, h.y, h.x, b, line);
					// A vertically merged continuation cell skips its top border, so the merged
					// block shows no line across it.
					if (!cell.vMergeContinue) {
						borders[1].draw(canvas, h.x, h.y, r, h.y, line);
					}
					borders[2].draw(canvas, r, h.y, r, b, line);
					borders[3].draw(canvas, h.x, b, r, b, line);
				}
			}
		}
	}
}
