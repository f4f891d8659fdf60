/*
 * Answers the table's sheet calls with no workbook behind them. Every edit, resize, freeze and
 * transaction method does nothing, and every query returns a fixed answer, so the table can draw
 * an empty grid of default-size cells. Row and column counts are 0, and no row, cell or sheet
 * object is returned. All cells read as blank and none as hidden.
 */
package com.lanrobex.office.excel.view;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.record.common.CellRecordSource;
import com.lanrobex.office.eio.hssf.util.CellRange;
import com.lanrobex.office.eio.ss.format.FormatHint;
import com.lanrobex.office.excel.render.CellContent;
import com.lanrobex.office.excel.undo.PersistentUndoAction;
import com.lanrobex.office.excel.util.DensityConverter;

/**
 * The sheet the table shows before a workbook is loaded: empty cells of default size that no
 * edit changes.
 */
public final class EmptySheetView implements SheetView {
	/**
	 * The action is dropped, so nothing is recorded for undo.
	 */
	public void addUndoAction(PersistentUndoAction action) {
	}

	/**
	 * Transactions have no effect, so begin, commit and rollback may come in any order.
	 */
	public void beginTransaction() {
	}

	public void commitTransaction() {
	}

	public void rollbackTransaction() {
	}

	public void applyStyle(CellRef style, CellRange range) {
	}

	public void applyStyleFlag(CellRef style, boolean join, CellRange range) {
	}

	public void mergeCells(CellRange range) {
	}

	public void unmergeCells(CellRange range) {
	}

	public void clearCells(CellRecord selection) {
	}

	public void insertCells(CellRecord selection) {
	}

	public void deleteCells(CellRecord selection) {
	}

	public void copySelection(HssfWorkbook clipboard, CellRecord selection) {
	}

	public void pasteWorkbook(HssfWorkbook clipboard, int row, int column) {
	}

	public void pasteText(CharSequence text, int row, int column) {
	}

	public void duplicateSheet(int index) {
	}

	public void renameSheet(int index, String name) {
	}

	public void replaceCellText(int row, int column, String text) {
	}

	public void setCellValue(int row, int column, String text, FormatHint formatHint) {
	}

	public void setCellRichText(int row, int column, CellRecordSource text) {
	}

	public void hideRow(int row) {
	}

	public void hideColumn(int column) {
	}

	public void extendRange(int first, int last, boolean hide, boolean rows) {
	}

	public void freezeRows(int row) {
	}

	public void freezeColumns(int column) {
	}

	public void freezePanes(int row, int column) {
	}

	public void saveChanges() {
	}

	/**
	 * Not frozen, matching a freeze row and column of 0.
	 */
	public boolean isFrozen() {
		return false;
	}

	public int getFreezeRow() {
		return 0;
	}

	public int getFreezeColumn() {
		return 0;
	}

	/**
	 * Grid lines are drawn on this sheet.
	 */
	public boolean isGridVisible() {
		return true;
	}

	public void recordResize(boolean row, int index, int oldSize) {
	}

	public void setColumnWidth(int column, int width) {
	}

	public void setRowHeight(int row, int height) {
	}

	/** The default width, 8 characters and a bit. */
	public int getColumnWidth(int column, boolean hideLabels) {
		// 2304 is 9 × 256.
		return 2304;
	}

	/** The default height, 15 points. */
	public int getRowHeight(int row, boolean hideLabels) {
		// 300 twentieths of a point gives the 15 points.
		return 300;
	}

	public boolean isRowHidden(int row) {
		return false;
	}

	public boolean isColumnHidden(int column) {
		return false;
	}

	/**
	 * Every cell is blank and every neighbour accepts overflow, so nothing here stops text from
	 * spilling.
	 */
	public boolean isBlank(int row, int column) {
		return true;
	}

	public boolean canOverflowInto(HssfRow row, int column) {
		return true;
	}

	public void clearCaches() {
	}

	/**
	 * Zero rows and columns, although widths and heights are still answered for any index.
	 */
	public int getRowCount() {
		return 0;
	}

	public int getColumnCount() {
		return 0;
	}

	/**
	 * null, because no row object exists.
	 */
	public HssfRow getRow(int row) {
		return null;
	}

	public CellStyleInfo getCell(int row, int column) {
		return null;
	}

	/**
	 * null, because no cell has content to draw.
	 */
	public CellContent getCellContent(HssfRow row, int rowIndex, int column, PaintStyler paintStyler,
			DensityConverter densityConverter) {
		return null;
	}

	public CharSequence getSelectionText(CellRecord selection, PaintStyler paintStyler,
			DensityConverter densityConverter) {
		// Empty text, not null, for any selection.
		return "";
	}

	/**
	 * null, because no HssfSheet is behind this view.
	 */
	public HssfSheet getSheet() {
		return null;
	}
}
