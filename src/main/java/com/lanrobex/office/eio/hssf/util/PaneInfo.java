package com.lanrobex.office.eio.hssf.util;

/** The panes of a sheet: frozen at row and column, or none. */
public final class PaneInfo {
	public final boolean frozen;
	public final int row;
	public final int column;

	public PaneInfo(boolean frozen, int row, int column) {
		this.frozen = frozen;
		this.row = row;
		this.column = column;
	}
}
