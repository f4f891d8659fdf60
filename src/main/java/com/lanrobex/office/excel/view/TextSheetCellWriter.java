/*
 * Stores typed text in a cell and, when the cell's style uses the workbook's date format index,
 * may also give the cell a new date style. setCellValue applies a CellValueEdit, then looks for a
 * date pattern in the typed text, or, for a type-2 cell, in its format string. When a pattern is
 * found, it builds a wrapping style with that format and records the edit and the style change
 * together through writeRecords; otherwise it records the edit alone. replaceCellText is
 * setCellValue with no format hint.
 */
package com.lanrobex.office.excel.view;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.DataFormatRegistry;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.util.CellRange;
import com.lanrobex.office.eio.ss.format.FormatHint;
import com.lanrobex.office.excel.dialog.FunctionListDialog;
import com.lanrobex.office.excel.undo.CellValueEdit;
import com.lanrobex.office.excel.undo.PersistentUndoAction;
import com.lanrobex.office.excel.undo.RangePasteAction;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class TextSheetCellWriter extends SheetCellWriter
{

	public TextSheetCellWriter(HssfSheet sheet)
	{
		super(sheet);
	}

	@Override
	public final void replaceCellText(int row, int column, String text) throws IOException
	{
		setCellValue(row, column, text, null);
	}

	@Override
	public final void setCellValue(int row, int column, String text, FormatHint formatHint) throws IOException
	{
		CellValueEdit handler = new CellValueEdit();
		handler.setValue(sheet, row, column, text, formatHint);

		// An empty pattern means the cell's style is left unchanged.
		String oldPattern = "";
		HssfRow hssfRow = this.sheet.getRow(row);
		CellStyleInfo rs = hssfRow.getCell(column);
		if (rs != null && rs.getStyle().formatIndex == HssfWorkbook.getDateFormatIndex())
		{
			CellStyleInfo.DateFormatHelper helper = new CellStyleInfo.DateFormatHelper(text);
			if (helper.isDate())
			{
				if (helper.isDate())
				{
					DateFormat format = helper.getFormat();
					// Only a SimpleDateFormat exposes its pattern; other formats fall back to
					// mm/dd/yyyy.
					if (format instanceof SimpleDateFormat)
					{
						SimpleDateFormat sdf = (SimpleDateFormat) format;
						oldPattern = sdf.toPattern();
					}
					else
					{
						oldPattern = "mm/dd/yyyy";
					}
				}
				else
				{
					oldPattern = "";
				}
			}
			else
			{
				if (rs.cellType == 2)
				{
					String oldFormatString = rs.getFormatString();
					oldPattern = FunctionListDialog.getDatePattern(oldFormatString);
				}
			}
			if (oldPattern.length() > 0)
			{
				// The registry maps the pattern to the format index that the new style uses.
				DataFormatRegistry reg = new DataFormatRegistry(this.sheet.getWorkbook().internalWorkbook);
				short id = reg.getFormatIndex(oldPattern);
				CellRef style = this.sheet.getWorkbook().createStyle();
				style.setFormatIndex(id);
				style.setWrapText(true);

				int x = row;
				int y = column;

				RangePasteAction action = new RangePasteAction();
				action.apply(style, this.sheet, new CellRange(x, x, y, y));
				// Both actions go into one list, so a single undo reverts the value and the style
				// together.
				ArrayList<PersistentUndoAction> arr = new ArrayList<PersistentUndoAction>(2);
				arr.add(handler);
				arr.add(action);
				writeRecords(arr);
			}
			else
			{
				addUndoAction(handler);
			}
		}
		else
		{
			addUndoAction(handler);
		}
	}

}
