package com.lanrobex.office.excel.drawing;

import com.lanrobex.office.eio.hssf.model.CellRef;

/** The cell styles of a workbook's styles part, by their index in it (a cell's s attribute). */
public interface StyleLookup {
	CellRef getStyle(int index);
}
