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

import java.io.IOException;

/**
 * Contract for one sheet view over an HSSF sheet model, which getModel returns. Most calls that
 * change cells, selection, zoom or scroll position declare IOException, so a caller must handle a
 * failure on any of them, not only on flush or commit.
 */
public abstract interface SheetView {

	public abstract void addUndoAction(PersistentUndoAction action) throws IOException;

	/** Opens a batch: every undo action until commitTransaction becomes one undo step. */
	public abstract void beginTransaction();

	public abstract void commitTransaction() throws IOException;

	public abstract void rollbackTransaction();

	public abstract void applyStyle(CellRef style, CellRange range) throws IOException;

	/** Merges (join) or unmerges range and gives it style. */
	public abstract void applyStyleFlag(CellRef style, boolean join, CellRange range) throws IOException;

	public abstract void mergeCells(CellRange range) throws IOException;

	public abstract void unmergeCells(CellRange range) throws IOException;

	public abstract void clearCells(CellRecord selection) throws IOException;

	public abstract void insertCells(CellRecord selection) throws IOException;

	public abstract void deleteCells(CellRecord selection) throws IOException;

	public abstract void copySelection(HssfWorkbook clipboard, CellRecord selection);

	public abstract void pasteWorkbook(HssfWorkbook clipboard, int row, int column) throws IOException;

	public abstract void pasteText(CharSequence text, int row, int column) throws IOException;

	public abstract void duplicateSheet(int index) throws IOException;

	public abstract void renameSheet(int index, String name) throws IOException;

	public abstract void replaceCellText(int row, int column, String text) throws IOException;

	public abstract void setCellValue(int row, int column, String text, FormatHint formatHint) throws IOException;

	public abstract void setCellRichText(int row, int column, CellRecordSource text) throws IOException;

	public abstract void hideRow(int row) throws IOException;

	public abstract void hideColumn(int column) throws IOException;

	/** Hides (hide) or shows again rows (rows) or columns first to last. */
	public abstract void extendRange(int first, int last, boolean hide, boolean rows) throws IOException;

	public abstract void freezeRows(int row) throws IOException;

	public abstract void freezeColumns(int column) throws IOException;

	public abstract void freezePanes(int row, int column) throws IOException;

	/** Removes the frozen panes. */
	public abstract void saveChanges() throws IOException;

	public abstract boolean isFrozen();

	public abstract int getFreezeRow();

	public abstract int getFreezeColumn();

	public abstract boolean isGridVisible();

	/** Records a resize of a row (row) or column from its old size, for undo. */
	public abstract void recordResize(boolean row, int index, int oldSize) throws IOException;

	public abstract void setColumnWidth(int column, int width);

	public abstract void setRowHeight(int row, int height);

	/** Width of a column in 1/256 of a character. */
	public abstract int getColumnWidth(int column, boolean hideLabels);

	public abstract int getRowHeight(int row, boolean hideLabels);

	public abstract boolean isRowHidden(int row);

	public abstract boolean isColumnHidden(int column);

	public abstract boolean isBlank(int row, int column);

	public abstract boolean canOverflowInto(HssfRow row, int column);

	public abstract void clearCaches();

	public abstract int getRowCount();

	public abstract int getColumnCount();

	public abstract HssfRow getRow(int row);

	public abstract CellStyleInfo getCell(int row, int column);

	/**
	 * Paint styling and density conversion come in with each call rather than being held by this
	 * contract, so each caller chooses them per layout.
	 */
	public abstract CellContent getCellContent(HssfRow row, int rowIndex, int column, PaintStyler paintStyler,
			DensityConverter densityConverter);

	public abstract CharSequence getSelectionText(CellRecord selection, PaintStyler paintStyler,
			DensityConverter densityConverter);

	public abstract HssfSheet getSheet();
}
