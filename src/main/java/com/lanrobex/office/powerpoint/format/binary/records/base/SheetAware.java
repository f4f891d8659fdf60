package com.lanrobex.office.powerpoint.format.binary.records.base;

/**
 * A record that is told the persist id it was read from.
 */
public interface SheetAware {
	void setSheetId(int sheetId);
}
