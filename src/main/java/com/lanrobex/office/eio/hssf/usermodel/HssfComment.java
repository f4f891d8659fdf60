package com.lanrobex.office.eio.hssf.usermodel;

import com.lanrobex.office.eio.hssf.model.CellValueRecord;

/** The note on a cell: its text, its author and the cell's zero-based row and column. */
public class HssfComment {
	public final CellValueRecord text;
	public final String author;
	public final int row;
	public final int column;

	public HssfComment(CellValueRecord text, String author, int row, int column) {
		this.text = text;
		this.author = author;
		this.row = row;
		this.column = column;
	}
}
