package com.lanrobex.office.eio.hssf.usermodel;

/**
 * Where a drawing sits: from column col1, row row1 to col2, row2, with offsets dx in 1/1024 of
 * the column's width and dy in 1/256 of the row's height.
 */
public class HssfClientAnchor {
	public int dx1, dy1, dx2, dy2;
	public short col1, col2;
	public int row1, row2;
	public int anchorType;

	public HssfClientAnchor(int dx1, int dy1, int dx2, int dy2, short col1, int row1, short col2, int row2) {
		this.dx1 = dx1;
		this.dy1 = dy1;
		this.dx2 = dx2;
		this.dy2 = dy2;
		this.col1 = col1;
		this.row1 = row1;
		this.col2 = col2;
		this.row2 = row2;
	}
}
