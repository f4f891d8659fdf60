package com.lanrobex.office.eio.hssf.model;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.ss.usermodel.Cell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/** One row of a sheet: its cells in column order, its height, and its own style if it has one. */
public class HssfRow implements Iterable<CellStyleInfo> {
	public final HSSFRow poi;
	public final int rowIndex;
	/** The row's options: whether it is hidden. Written back to the file when it is saved. */
	public final com.lanrobex.office.eio.hssf.record.RowRecord rowRecord = new com.lanrobex.office.eio.hssf.record.RowRecord();
	private final HssfSheet sheet;
	private final TreeMap<Integer, CellStyleInfo> cells = new TreeMap<Integer, CellStyleInfo>();

	HssfRow(HssfSheet sheet, HSSFRow poi) {
		this.sheet = sheet;
		this.poi = poi;
		this.rowIndex = poi.getRowNum();
		rowRecord.optionFlags = com.lanrobex.office.eio.hssf.record.RowRecord.flagBit.setBoolean(0, poi.getZeroHeight());
		for (Cell c : poi) {
			cells.put(c.getColumnIndex(), new CellStyleInfo(sheet, (HSSFCell) c));
		}
	}

	public final HssfSheet getSheet() {
		return sheet;
	}

	public final int getRowNum() {
		return rowIndex;
	}

	public final CellStyleInfo getCell(int column) {
		return cells.get(column);
	}

	public final CellStyleInfo createCell(int column) {
		CellStyleInfo cell = cells.get(column);
		if (cell == null) {
			cell = new CellStyleInfo(sheet, poi.createCell(column));
			cells.put(column, cell);
		}
		return cell;
	}

	public final void removeCell(CellStyleInfo cell) {
		poi.removeCell(cell.poi);
		cells.remove(cell.getColumn());
	}

	@Override
	public final Iterator<CellStyleInfo> iterator() {
		return new ArrayList<CellStyleInfo>(cells.values()).iterator();
	}

	public final Iterator<CellStyleInfo> cellIterator() {
		return iterator();
	}

	/** One past the last column that holds a cell, 0 for an empty row. */
	public final short getLastCellIndex() {
		return (short) (cells.isEmpty() ? 0 : cells.lastKey() + 1);
	}

	/** Height in twips. */
	public final short getHeight() {
		return poi.getHeight();
	}

	public final void setHeight(short twips) {
		poi.setHeight(twips);
	}

	/** The row's own style, or null when it has none. */
	public final CellRef getStyle() {
		HSSFCellStyle style = poi.getRowStyle();
		return style == null ? null : new CellRef(sheet.getWorkbook(), style);
	}

	public final void setRowStyle(CellRef style) {
		poi.setRowStyle(style == null ? null : style.poi);
	}
}
