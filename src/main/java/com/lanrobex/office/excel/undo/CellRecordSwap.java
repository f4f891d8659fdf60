/*
 * An undo action that puts a stored record back into one cell, given by a row and column of a
 * sheet. undo and redo each look up the row and cell, creating them if missing, and apply a clone
 * of one of the two stored records. Both then notify the workbook of the changed cell and refresh
 * it. The action reports type 23 and drops its sheet reference on dispose.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.record.CellRecord;
import com.lanrobex.office.eio.hssf.record.common.CellRecordSource;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class CellRecordSwap extends PersistentUndoAction
{
	@Override
	public final void dispose()
	{
		this.sheet = null;
	}

	@Override
	public final int getType()
	{
		return 23;
	}

	@Override
	public final void undo()
	{
		// Missing rows and cells are created, so the record can be written back even when the cell
		// no longer exists.
		HssfRow row = this.sheet.getRow(this.rowIndex);
		if (row == null)
			row = this.sheet.createRow(this.rowIndex);
		CellStyleInfo cell = row.getCell(this.columnIndex);
		if (cell == null)
			cell = row.createCell(this.columnIndex);
		
		// A clone is applied, so later changes to the cell do not alter the stored record and the
		// action can be run again.
		cell.setRecord((CellRecord) this.newRecord.clone());
		this.sheet.getWorkbook().onCellChanged(cell);
		this.sheet.getWorkbook().refresh(this.sheet.getWorkbook());
	}

	@Override
	public final void redo()
	{
		HssfRow row = this.sheet.getRow(this.rowIndex);
		if (row == null)
			row = this.sheet.createRow(this.rowIndex);
		CellStyleInfo cell = row.getCell(this.columnIndex);
		if (cell == null)
			cell = row.createCell(this.columnIndex);
		
		cell.setRecord((CellRecord) this.oldRecord.clone());
		this.sheet.getWorkbook().onCellChanged(cell);
		this.sheet.getWorkbook().refresh(this.sheet.getWorkbook());
	}

	@Override
	public final void write(RandomAccessFile file)
			throws IOException
	{
		
	}

	public int columnIndex;
	public CellRecord newRecord;
	public CellRecord oldRecord;
	public CellRecordSource extraRecord;
	public int rowIndex;
	/**
	 * transient, so it is excluded from Java serialization; undo and redo dereference it, so it
	 * must be non-null when they run.
	 */
	public transient HssfSheet sheet;
}
