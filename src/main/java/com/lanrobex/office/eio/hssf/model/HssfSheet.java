package com.lanrobex.office.eio.hssf.model;

import com.lanrobex.office.eio.hssf.util.CellRange;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PaneInformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/** One worksheet: its rows (kept in row order), merged regions, column widths and panes. */
public class HssfSheet implements Iterable<HssfRow> {
	public final HSSFSheet poi;
	private final HssfWorkbook workbook;
	private final TreeMap<Integer, HssfRow> rows = new TreeMap<Integer, HssfRow>();

	HssfSheet(HssfWorkbook workbook, HSSFSheet poi) {
		this.workbook = workbook;
		this.poi = poi;
		for (Row r : poi) {
			rows.put(r.getRowNum(), new HssfRow(this, (HSSFRow) r));
		}
		updateLayout();
	}

	public final HssfWorkbook getWorkbook() {
		return workbook;
	}

	public final String getSheetName() {
		return poi.getSheetName();
	}

	public final HssfRow getRow(int index) {
		return rows.get(index);
	}

	public final HssfRow createRow(int index) {
		HssfRow row = rows.get(index);
		if (row == null) {
			row = new HssfRow(this, poi.createRow(index));
			rows.put(index, row);
		}
		return row;
	}

	public final void removeRow(HssfRow row) {
		poi.removeRow(row.poi);
		rows.remove(row.rowIndex);
	}

	/** The cell at row and column, or null. */
	public final CellStyleInfo getCell(int row, int column) {
		HssfRow r = rows.get(row);
		return r == null ? null : r.getCell(column);
	}

	@Override
	public final Iterator<HssfRow> iterator() {
		return new ArrayList<HssfRow>(rows.values()).iterator();
	}

	public final Iterator<HssfRow> rowIterator() {
		return iterator();
	}

	public final int getFirstRowNum() {
		return rows.isEmpty() ? 0 : rows.firstKey();
	}

	public final int getLastRowNum() {
		return rows.isEmpty() ? 0 : rows.lastKey();
	}

	/** One past the last column used in any row. */
	public final int getMaxColumn() {
		int max = 0;
		for (HssfRow row : rows.values()) {
			max = Math.max(max, row.getLastCellIndex());
		}
		return max;
	}

	// ---- merged regions ----

	public final int getNumMergedRegions() {
		return poi.getNumMergedRegions();
	}

	public final CellRange getMergedRegion(int index) {
		CellRangeAddress a = poi.getMergedRegion(index);
		return a == null ? null : new CellRange(a.getFirstRow(), a.getLastRow(), a.getFirstColumn(), a.getLastColumn());
	}

	public final int addMergedRegion(CellRange r) {
		int index = poi.addMergedRegionUnsafe(new CellRangeAddress(r.firstRow, r.lastRow, r.firstColumn, r.lastColumn));
		updateLayout();
		return index;
	}

	public final void removeMergedRegion(int index) {
		poi.removeMergedRegion(index);
		updateLayout();
	}

	/** The indexes of the merged regions that overlap range. */
	public final List<Integer> rowsInRange(CellRange range) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < poi.getNumMergedRegions(); i++) {
			CellRangeAddress a = poi.getMergedRegion(i);
			if (a.getFirstRow() <= range.lastRow && a.getLastRow() >= range.firstRow
					&& a.getFirstColumn() <= range.lastColumn && a.getLastColumn() >= range.firstColumn) {
				result.add(i);
			}
		}
		return result;
	}

	/** Tells every cell which merged region covers it. */
	public final void updateLayout() {
		for (HssfRow row : rows.values()) {
			for (CellStyleInfo cell : row) {
				cell.mergedRegion = null;
			}
		}
		for (int i = 0; i < poi.getNumMergedRegions(); i++) {
			CellRange region = getMergedRegion(i);
			for (int r = region.firstRow; r <= region.lastRow; r++) {
				HssfRow row = rows.get(r);
				if (row == null) {
					continue;
				}
				for (CellStyleInfo cell : row) {
					if (region.contains(r, cell.getColumn())) {
						cell.mergedRegion = region;
					}
				}
			}
		}
	}

	public final void invalidate() {
		updateLayout();
	}

	// ---- sizes, visibility, panes ----

	/** Width in 1/256 of a character. */
	public final int getColumnWidth(int column) {
		return poi.getColumnWidth(column);
	}

	public final void setColumnWidth(int column, int width) {
		poi.setColumnWidth(column, width);
	}

	public final boolean isColumnHidden(int column) {
		return poi.isColumnHidden(column);
	}

	public final void setColumnHidden(int column, boolean hidden) {
		poi.setColumnHidden(column, hidden);
	}

	/** Default row height in twips. */
	public final short getDefaultRowHeight() {
		return poi.getDefaultRowHeight();
	}

	public final boolean isRowHidden(int row) {
		HssfRow r = rows.get(row);
		return r != null && r.poi.getZeroHeight();
	}

	public final void setRowHidden(int row, boolean hidden) {
		createRow(row).poi.setZeroHeight(hidden);
	}

	public final PaneInformation getPaneInfo() {
		return poi.getPaneInformation();
	}

	public final void createFreezePane(int columns, int rows) {
		poi.createFreezePane(columns, rows);
	}

	public final boolean isDisplayGridlines() {
		return poi.isDisplayGridlines();
	}

	public final void setDisplayGridlines(boolean show) {
		poi.setDisplayGridlines(show);
	}

	/** Moves the rows from start to end by n (negative: up), with their cells and heights. */
	public final void shiftRows(int start, int end, int n) {
		if (start > poi.getLastRowNum()) {
			return;
		}
		poi.shiftRows(start, Math.min(end, poi.getLastRowNum()), n, true, false);
		reload();
	}

	/** Moves the columns from start to end by n (negative: left). */
	public final void shiftColumns(int start, int end, int n) {
		poi.shiftColumns(start, end, n);
		reload();
	}

	/** Takes the rows and cells anew from POI after a structural change. */
	final void reload() {
		rows.clear();
		for (Row r : poi) {
			rows.put(r.getRowNum(), new HssfRow(this, (HSSFRow) r));
		}
		updateLayout();
	}
}
