package com.lanrobex.office.excel.undo;

/** A rename of a sheet, as read back from a saved undo list. */
public final class SheetNameAction extends CellTextAction {
	@Override
	public final int getType() {
		return 20;
	}
}
