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
	
	
	public abstract void resizeCell(int i, int j);

	public abstract boolean hasChanges();

	public abstract void selectColumn(int column) throws IOException;

	public abstract void applyRecordStyle(int row, int col, CellRecordSource src) throws IOException;

	public abstract void setCellText(int row, int column, String text) throws IOException;

	public abstract void setSheetName(int sheet, String cookie) throws IOException;

	public abstract void setGridVisible(boolean showGrid, int fade, int picCol) throws IOException;

	public abstract boolean isRowHidden(int row);

	public abstract void insertText(CharSequence appendText, int start, int end) throws IOException;

	public abstract void setZoom(int newPercentage) throws IOException;

	public abstract void addRecordAt(HssfWorkbook shownWorkbook, int row, int col) throws IOException;

	public abstract void removeRow(int blockStart) throws IOException;

	public abstract boolean isEditing();

	public abstract void scrollToRow(int rowIndex) throws IOException;

	public abstract void flush() throws IOException;

	public abstract void setListener(PersistentUndoAction persistentCellTextChange) throws IOException;

	public abstract void attach(CellRecord cell) throws IOException;

	public abstract void readRecordsTo(final CellRef lastVisibleCell, boolean force, CellRange visibleRange)
			throws IOException;

	public abstract void readRecords(final CellRef visibleCell, final CellRange visibleRange) throws IOException;

	public abstract void refresh() throws IOException;

	public abstract void invalidateLayout();

	public abstract boolean canMerge(int col, int line);

	public abstract void setCellTextWithFormat(int row, int col, String normalizedInput, FormatHint formatHint)
			throws IOException;

	public abstract void setCellFlags(int row, int col, boolean selectionMerged, boolean selectionWrapped)
			throws IOException;

	public abstract void commit() throws IOException;

	public abstract void moveCell(int newHorizontalAxisLabelSize, int newVerticalAxisLabelSize);

	public abstract void clearSelection();

	public abstract int measureCellSize(int column, boolean horizontal);

	public abstract int getRowCount();

	public abstract int getColumnCount();

	/**
	 * Selection is a single row and column pair, read back through getSelectedRow and
	 * getSelectedColumn.
	 */
	public abstract void setSelection(int row, int column) throws IOException;

	public abstract int getSelectedRow();

	public abstract int getSelectedColumn();

	public abstract void saveTo(CellRecord cell) throws IOException;

	public abstract void setFrozenRow(int row) throws IOException;

	public abstract boolean isCellVisible(HssfRow sheetRecord, int i);

	public abstract int getRowHeight(int i, boolean hideLabels);

	public abstract HssfRow getSheet(int sheetIdx);

	public abstract void addRecord(HssfWorkbook workbook, CellRecord record);

	public abstract void detach(CellRecord cell) throws IOException;

	public abstract void writeTo(CellRange visibleRange) throws IOException;

	/**
	 * Paint styling and density conversion come in with each call rather than being held by this
	 * contract, so each caller chooses them per layout.
	 */
	public abstract CellContent buildCellLayout(
			HssfRow sheet, int sheetIdx, int formatFontResID,
			PaintStyler paintStyler, DensityConverter densityConverter);

	public abstract CharSequence formatCellText(CellRecord cell,
			PaintStyler paintStyler, DensityConverter densityConverter);

	public abstract void readFrom(CellRange visibleRange) throws IOException;

	public abstract CellStyleInfo getCell(int row, int column);

	public abstract HssfSheet getModel();
}
