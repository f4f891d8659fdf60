/*
 * Base for undo actions that set or clear a flag across a range of sheet rows. In direct row mode,
 * setRowFlags walks the range and sets the flag bit in each row's record through setRowFlag. After
 * the walk it tells the workbook once that rows changed. Subclasses supply applyRows.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.record.RowRecord;

public abstract class RowFlagEdit extends PersistentUndoAction
{
	protected final void setRowFlag(int rowIndex, boolean flag)
	{
		// A missing row is created only when the flag is being set; clearing the flag on a row
		// that does not exist does nothing.
		HssfRow row = this.sheet.getRow(rowIndex);
		if ((row == null) && (flag))
			row = this.sheet.createRow(rowIndex);
		if (row != null)
		{
			RowRecord rowRecord = row.rowRecord;
			rowRecord.optionFlags = RowRecord.flagBit.setBoolean(
					rowRecord.optionFlags, flag);
		}
	}

	/**
	 * Both ends are inclusive, so startRow 3 and endRow 5 touch indexes 3, 4 and 5; the workbook
	 * is notified once, after the loop.
	 */
	protected final void setRowFlags(boolean flag, int startRow, int endRow)
	{
		if (!directRowMode)
		{
			for (int x = startRow; x <= endRow; x++)
			{
				sheet.setColumnHidden(x, flag);
			}
		} else
		{
			for (int y = startRow; y <= endRow; y++)
			{
				setRowFlag(y, flag);
			}
		}
		sheet.getWorkbook().onRowsChanged();
	}

	@Override
	public final void dispose()
	{
		this.sheet = null;
	}

	public abstract void applyRows(HssfSheet sheet, int minRow, int endRow, boolean flag);

	HssfSheet sheet;
	boolean directRowMode;
}
