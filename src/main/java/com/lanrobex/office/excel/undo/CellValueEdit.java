/*
 * An undoable edit that writes user text into one cell, with the stored kind chosen by
 * CellStyleInfo.getValueType: number or date, plain string, formula, blank, or boolean. setValue
 * performs the edit and keeps clones of the cell record from before and after it. undo and redo
 * then only copy a record back and notify the workbook. write saves the sheet index, row, column
 * and text, not the records.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.CellUtils;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.CellValueRecord;
import com.lanrobex.office.eio.hssf.record.CellRecord;
import com.lanrobex.office.eio.ss.data.CellValue;
import com.lanrobex.office.eio.ss.format.FormatHint;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.ParseException;

/**
 * 功能：修改某一单位内的文字
 */
public final class CellValueEdit extends PersistentUndoAction
{

	/**
	 * Must be called before undo, redo or write, since they rely on the sheet, indexes and both
	 * records set here; the row and cell are created if they do not yet exist.
	 */
	public final void setValue(HssfSheet sheet, int rowIndex, int columnIndex, String text, FormatHint formatHint)
	{
		this.sheet = sheet;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.text = text;
		
		Object cell;
		HssfRow row;
		if (this.sheet.getRow(rowIndex) != null)
			row = this.sheet.getRow(rowIndex);
		else
			row = this.sheet.createRow(rowIndex);
		
		int valueType = CellStyleInfo.getValueType(text);
		
		if (row.getCell(columnIndex) != null)
			cell = row.getCell(columnIndex);
		else
			cell = row.createCell(columnIndex);
		// The format hint is applied before the old record is cloned, so the saved old record
		// already carries the hint.
		if (formatHint != null)
			((CellStyleInfo) cell).setFormat(formatHint);
		
		// The clone is taken before the switch changes the value, so it holds the cell's prior
		// value.
		this.oldRecord = ((CellRecord) (((CellStyleInfo) cell).record.clone()));

		switch (valueType)
		{
		// Type 0 first parses the text as a double, so "12.5" is stored as 12.5; if that fails,
		// the text is tried as a date, converted with CellUtils.convertDate, and stored as a
		// string when its date format cannot parse it.
		case 0:
			// a number, or a date if the text is not a plain number
			try
			{
				((CellStyleInfo) cell).setCellValue(
						Double.valueOf(Double.valueOf(text).doubleValue()).doubleValue()
				);
			} catch (NumberFormatException numberFormatException)
			{
				CellStyleInfo.DateFormatHelper dateHelper = new CellStyleInfo.DateFormatHelper(text);
				if (dateHelper.isDate())
				{
					DateFormat dateFormat = dateHelper.getFormat();
					try
					{
						((CellStyleInfo) cell).setCellValue(CellUtils.convertDate(dateFormat.parse(text))
						);
					} catch (ParseException parseException)
					{
						((CellStyleInfo) cell).setCellValue(new CellValueRecord(this.text));
					}
				}
			}
			break;

		case 1:
			((CellStyleInfo) cell).setCellValue(new CellValueRecord(this.text));
			break;

		// If setting the formula throws, the full original text, leading character included, is
		// stored as a string instead.
		case 2:
			// formula: the leading character is dropped
			try
			{
				((CellStyleInfo) cell).setCellFormula(text.substring(1));
			} catch (Exception exception)
			{
				((CellStyleInfo) cell).setCellValue(new CellValueRecord(this.text));
			}
			break;

		// Type 3 stores an empty value record.
		case 3:
			((CellStyleInfo) cell).setCellValue((CellValue) new CellValueRecord());
			break;

		case 4:
			// Only a case-insensitive match of "FALSE" gives false; any other text of this type,
			// such as "true" or "True", gives true.
			if (text.compareToIgnoreCase("FALSE") == 0)
				((CellStyleInfo) cell).setCellValue(false);
			else
				((CellStyleInfo) cell).setCellValue(true);
			break;

		default:
			((CellStyleInfo) cell).setCellValue(new CellValueRecord(this.text));
			break;
		}

		// The clone is taken after the value is set, so this snapshot differs from oldRecord only
		// by this edit.
		this.newRecord = ((CellRecord) (((CellStyleInfo) cell).record.clone()));
		// The workbook is notified of the changed cell and then refreshed, the same steps undo and
		// redo take.
		this.sheet.getWorkbook().onCellChanged((CellStyleInfo) cell);
		this.sheet.getWorkbook().refresh(this.sheet.getWorkbook());
	}
	
	@Override
	public final void dispose()
	{
		this.sheet = null;
	}
	
	@Override
	public final int getType()
	{
		return 0;
	}

	@Override
	public final void undo()
	{
		Object cell;
		HssfRow row;
		
		if (this.sheet.getRow(this.rowIndex) != null)
			row = this.sheet.getRow(this.rowIndex);
		else
			row = this.sheet.createRow(this.rowIndex);
		if (row.getCell(this.columnIndex) != null)
			cell = row.getCell(this.columnIndex);
		else
			cell = row.createCell(this.columnIndex);
		((CellStyleInfo) cell).setRecord((CellRecord) this.newRecord.clone());
		this.sheet.getWorkbook().onCellChanged((CellStyleInfo) cell);
		this.sheet.getWorkbook().refresh(this.sheet.getWorkbook());
	}

	@Override
	public final void redo()
	{
		Object cell;
		HssfRow row;
		
		if (this.sheet.getRow(this.rowIndex) != null) row = this.sheet.getRow(this.rowIndex);
		else row = this.sheet.createRow(this.rowIndex);
		
		if (row.getCell(this.columnIndex) != null) cell = row.getCell(this.columnIndex);
		else cell = row.createCell(this.columnIndex);
		
		((CellStyleInfo) cell).setRecord((CellRecord) this.oldRecord.clone());
		this.sheet.getWorkbook().onCellChanged((CellStyleInfo) cell);
		this.sheet.getWorkbook().refresh(this.sheet.getWorkbook());
	}

	@Override
	public final void write(RandomAccessFile file)
			throws IOException
	{
		// Four fields are written in this order: sheet index, row, column, then the text in
		// modified UTF-8; writeUTF throws if the encoded text exceeds 65535 bytes.
		file.writeInt(this.sheet.getWorkbook().getSheetIndex(this.sheet));
		file.writeInt(this.rowIndex);
		file.writeInt(this.columnIndex);
		file.writeUTF(this.text);
	}

	String text;
	CellRecord newRecord;// 新纪录
	CellRecord oldRecord;// 原纪录
	private transient HssfSheet sheet; // 文档
	private int rowIndex;// 行
	private int columnIndex;// 列
}
