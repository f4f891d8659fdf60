package com.lanrobex.office.word.drawing2.layout;

import com.lanrobex.office.word.render.TableRow;

/**
 * Where a table row sits in its table.
 */
public final class TableRowLayout {
	public final TableRow row;
	public int top;
	public int height;

	public TableRowLayout(TableRow row) {
		this.row = row;
	}
}
