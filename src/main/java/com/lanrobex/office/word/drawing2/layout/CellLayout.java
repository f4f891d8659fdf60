package com.lanrobex.office.word.drawing2.layout;

import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.TableCell;

/**
 * Where a table cell sits in its table and the layout of the cell's content.
 */
public final class CellLayout {
	public final TableCell cell;
	/** The cell's content, laid out to the cell's width; null before the table is laid out. */
	public PageRange range;
	/** The cell's box in table coordinates. */
	public int x, y, width, height;
	/** The cell's margins in pixels. */
	public int left, top, right, bottom;

	public CellLayout(TableCell cell) {
		this.cell = cell;
	}
}
