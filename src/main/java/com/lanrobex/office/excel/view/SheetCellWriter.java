/*
 * Edits and reads one HssfSheet on behalf of a sheet view, turning most edits into undo actions
 * for the workbook. A mutating method usually performs its change through an undo action's apply
 * or capture method, then passes that action to addUndoAction. Between beginTransaction and
 * commitTransaction or rollbackTransaction, addUndoAction and writeRecords collect actions into
 * one CompositeUndoAction batch; at other times each action goes straight to the workbook.
 * Rendering reads go through getCellContent and getSelectionText. These build CellContent objects
 * with buildCellValue and keep them per row and column in cellCache until clearCaches is called.
 */
package com.lanrobex.office.excel.view;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStringResolver;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.CellUtils;
import com.lanrobex.office.eio.hssf.model.CellValueRecord;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.record.BlankRecord;
import com.lanrobex.office.eio.hssf.record.common.CellRecordSource;
import com.lanrobex.office.eio.hssf.util.CellRange;
import com.lanrobex.office.eio.hssf.util.PaneInfo;
import com.lanrobex.office.eio.ss.data.CellValue;
import com.lanrobex.office.eio.ss.formula.eval.FormulaUtil;
import com.lanrobex.office.excel.clipboard.CellRangeCopier;
import com.lanrobex.office.excel.render.CellContent;
import com.lanrobex.office.excel.render.StyledCellValue;
import com.lanrobex.office.excel.render.TextCellRenderer;
import com.lanrobex.office.excel.undo.CellRecordSwap;
import com.lanrobex.office.excel.undo.CellTextAction;
import com.lanrobex.office.excel.undo.ClearFormatAction;
import com.lanrobex.office.excel.undo.ColumnInsertAction;
import com.lanrobex.office.excel.undo.ColumnShiftAction;
import com.lanrobex.office.excel.undo.ColumnVisibilityAction;
import com.lanrobex.office.excel.undo.ColumnWidthAction;
import com.lanrobex.office.excel.undo.CellValueEdit;
import com.lanrobex.office.excel.undo.CompositeUndoAction;
import com.lanrobex.office.excel.undo.MergedRegionAction;
import com.lanrobex.office.excel.undo.MoveRangeAction;
import com.lanrobex.office.excel.undo.PersistentUndoAction;
import com.lanrobex.office.excel.undo.RangePasteAction;
import com.lanrobex.office.excel.undo.RowFlagEdit;
import com.lanrobex.office.excel.undo.RowInsertAction;
import com.lanrobex.office.excel.undo.RowRangeAction;
import com.lanrobex.office.excel.undo.RowShiftAction;
import com.lanrobex.office.excel.undo.RowVisibilityAction;
import com.lanrobex.office.excel.undo.SelectionAction;
import com.lanrobex.office.excel.undo.SheetFormatAction;
import com.lanrobex.office.excel.undo.SheetStateAction;
import com.lanrobex.office.excel.undo.UndoActionFactory;
import com.lanrobex.office.excel.util.DensityConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public abstract class SheetCellWriter implements SheetView
{
	/**
	 * The sheet that every read and edit targets; the subclass in this package also uses it
	 * directly.
	 */
	protected HssfSheet sheet;

	/**
	 * The open transaction that collects undo actions; it is null when no transaction is open, and
	 * then actions go straight to the workbook.
	 */
	private CompositeUndoAction batch = null;
	private CellStringResolver stringResolver;
	/**
	 * Rendered cell content keyed by row and column. It is filled by getCellContent and
	 * getSelectionText, and in this class only clearCaches empties it.
	 */
	private Map<CellKey, CellContent> cellCache;
	// reused for cache lookups so that no key is allocated per query
	private CellKey key = new CellKey(0, 0);

	public SheetCellWriter(HssfSheet sheet)
	{
		this.sheet = sheet;
		stringResolver = new CellStringResolver();
		cellCache = new Hashtable<CellKey, CellContent>();
		this.sheet.invalidate();
	}

	/**
	 * Appends count tab characters; a count of zero or less appends nothing. It pads column gaps
	 * in the text built by getSelectionText.
	 */
	private static void appendTabs(StringBuilder builder, int count)
	{
		for (int i = 0; i < count; ++i)
		{
			builder.append('\t');
		}
	}

	/**
	 * Newline counterpart of appendTabs, used for row gaps and the final line end.
	 */
	private static void appendNewlines(StringBuilder builder, int count)
	{
		for (int i = 0; i < count; ++i)
		{
			builder.append('\n');
		}
	}

	/**
	 * Builds the renderer for one cell from its type. Types 0, 1, 4 and 5 become a
	 * TextCellRenderer holding, in order, resolver-formatted text, the rich string's text, TRUE or
	 * FALSE, or the error text. Type 3 becomes a StyledCellValue with style only, and any other
	 * type yields null. Each renderer receives the cell style, the row style and the workbook
	 * default style.
	 */
	private CellContent buildCellValue(CellStyleInfo cell, DensityConverter converter)
	{
		CellContent cellContent = null;
		final int rowIndex = cell.getRow();
		final HssfRow row = sheet.getRow(rowIndex);

		CellRef rowStyle = null;
		if (row != null)
		{
			rowStyle = row.getStyle();
		}
		String text;

		int cellType = cell.cellType;
		// A type-2 cell is rendered by the type of its cached result, so a cached result of type 1
		// takes the same rich-string path as a plain type-1 cell.
		if (cellType == 2)
		{
			cellType = cell.getCachedResultType();
		}
		switch (cellType)
		{
		case 0:
			text = stringResolver.formatCellValue(cell);
			TextCellRenderer renderer = new TextCellRenderer();
			renderer.initCell(cell, cell.getStyle(), row.getStyle(), sheet.getWorkbook().getDefaultStyle(), sheet);
			renderer.setPlainText(text, sheet.getWorkbook(), converter);
			cellContent = renderer;
			break;
		case 1:
			final TextCellRenderer t = new TextCellRenderer();
			t.initCell(cell, cell.getStyle(), rowStyle, sheet.getWorkbook().getDefaultStyle(), sheet);
			t.setPlainText(cell.getRichStringValue().toString(), sheet.getWorkbook(), converter);
			return t;
		case 3:
			final CellRef style = cell.getStyle();
			final StyledCellValue styled = new StyledCellValue();
			styled.initCell(cell, cell.getStyle(), rowStyle, sheet.getWorkbook().getDefaultStyle(), sheet);
			return styled;
		case 4:
			final TextCellRenderer t2 = new TextCellRenderer();
			t2.initCell(cell, cell.getStyle(), rowStyle, sheet.getWorkbook().getDefaultStyle(), sheet);
			String boolText;
			if (cell.getBooleanValue())
			{
				boolText = "TRUE";
			}
			else
			{
				boolText = "FALSE";
			}
			t2.setPlainText(boolText, sheet.getWorkbook(), converter);
			return t2;
		case 5:
			final TextCellRenderer t3 = new TextCellRenderer();
			t3.initCell(cell, cell.getStyle(), rowStyle, sheet.getWorkbook().getDefaultStyle(), sheet);
			t3.setPlainText(FormulaUtil.getErrorText(cell.getErrorValue()), sheet.getWorkbook(), converter);
			return t3;
		default:
			cellContent = null;
			break;
		}
		return cellContent;
	}

	/**
	 * Groups several undo actions into one step. With no open transaction, they are wrapped in a
	 * new CompositeUndoAction and handed to the workbook as one batch. Otherwise they are appended
	 * to the open batch and reach the workbook only when commitTransaction runs. An empty list
	 * still produces an empty batch when no transaction is open.
	 */
	protected final void writeRecords(ArrayList<PersistentUndoAction> arrayList) throws IOException
	{
		CompositeUndoAction actions;
		if (batch == null)
		{
			actions = new CompositeUndoAction();
		}
		else
		{
			actions = batch;
		}

		for (PersistentUndoAction persistentUndoAction : arrayList)
		{
			actions.add(persistentUndoAction);
		}
		if (batch == null)
			sheet.getWorkbook().addBatch(actions);
	}

	/**
	 * Sends a single action to the workbook's undo history, or into the open batch while a
	 * transaction is in progress.
	 */
	@Override
	public final void addUndoAction(PersistentUndoAction action) throws IOException
	{
		if (batch == null)
			sheet.getWorkbook().addUndoAction(action);
		else
			batch.add(action);
	}

	/**
	 * Starts a new batch that collects every later addUndoAction and writeRecords call until
	 * commitTransaction or rollbackTransaction.
	 */
	@Override
	public final void beginTransaction()
	{
		batch = new CompositeUndoAction();
	}

	/**
	 * Hands the whole batch to the workbook as one undoable step and closes the transaction;
	 * beginTransaction must have run first.
	 */
	@Override
	public final void commitTransaction() throws IOException
	{
		sheet.getWorkbook().addBatch(batch);
		batch = null;
	}

	/**
	 * Applies the style to the selection through RangePasteAction, and that same action object is
	 * recorded for undo.
	 */
	@Override
	public final void applyStyle(CellRef cellRef, CellRange selection) throws IOException
	{
		final RangePasteAction action = new RangePasteAction();
		action.apply(cellRef, sheet, selection);
		addUndoAction(action);
	}

	/**
	 * Merges the region (when join is true) or unmerges it, then applies the style. Both changes
	 * are recorded as one composite undo step through writeRecords. mergeCells and unmergeCells
	 * pass a null style reference.
	 */
	@Override
	public final void applyStyleFlag(CellRef cellRef, boolean join, CellRange region) throws IOException
	{
		final MergedRegionAction handler = new MergedRegionAction();
		handler.workbook = sheet.getWorkbook();
		handler.sheet = sheet;
		handler.merged = join;
		handler.region = region;

		// Each merged region found through rowsInRange is stored in the handler before it is
		// removed. The action therefore holds the previous regions even when joining replaces them
		// with the new one.
		for (Integer row : sheet.rowsInRange((CellRange) region))
		{
			handler.regions.add(sheet.getMergedRegion(row));
			sheet.removeMergedRegion(row);
		}
		if (join)
		{
			// Ensures that only the first non-blank record met, scanning rows top to bottom and
			// columns left to right, is moved into the top-left cell.
			boolean copied = false;
			sheet.addMergedRegion(region);
			final int srcRow = region.firstRow;
			final int srcCol = region.firstColumn;
			for (int row = region.firstRow; row <= region.lastRow; ++row)
			{
				// Missing rows and cells are created, so every position inside the merged region
				// exists afterwards.
				HssfRow hssfRow = sheet.getRow(row);
				if (hssfRow == null)
					hssfRow = sheet.createRow(row);

				for (int col = region.firstColumn; col <= region.lastColumn; ++col)
				{
					CellStyleInfo c = hssfRow.getCell(col);
					if (c == null)
					{
						c = hssfRow.createCell(col);
					}
					if (!copied)
					{
						com.lanrobex.office.eio.hssf.record.CellRecord record = c.record;
						if (record != null && !(record instanceof BlankRecord))
						{
							final CellStyleInfo cell2 = sheet.getRow(srcRow).getCell(srcCol);
							record.setRow(srcRow);
							record.setColumn((short) srcCol);
							cell2.setRecord(record);
							copied = true;
						}
					}
					// Every cell other than the top-left one goes through createCell again once it
					// has been scanned.
					if (row != srcRow || col != srcCol)
					{
						c = hssfRow.createCell(col);
					}
				}
			}
		}
		final RangePasteAction action = new RangePasteAction();
		action.apply(cellRef, sheet, region);
		// The style action and the merge action are written together, so a single undo reverts
		// both.
		final ArrayList<PersistentUndoAction> arr = new ArrayList<PersistentUndoAction>(2);
		arr.add((PersistentUndoAction) action);
		arr.add((PersistentUndoAction) handler);
		this.writeRecords(arr);
	}

	@Override
	public final void clearCells(CellRecord area) throws IOException
	{
		// The area's bounds are copied into a CellRange, and ClearFormatAction captures the sheet
		// over that range before the action is recorded.
		final ClearFormatAction handler = new ClearFormatAction();
		final CellRange region = new CellRange(area.firstRow, area.lastRow, area.firstColumn, area.lastColumn);
		handler.capture(sheet, region);
		addUndoAction(handler);
	}

	@Override
	public final void copySelection(HssfWorkbook workbook, CellRecord area)
	{
		// Copies the area from this sheet into the given workbook's active sheet; no undo action
		// is recorded.
		final CellRangeCopier helper = new CellRangeCopier();
		final CellRange region = new CellRange(area.firstRow, area.lastRow, area.firstColumn, area.lastColumn);
		helper.copyRange(sheet, workbook.getActiveSheet(), region);
	}

	public final void deleteColumns(CellRecord area) throws IOException
	{
		final ColumnShiftAction handler = new ColumnShiftAction();
		// The region spans rows 0 to 65535, so the selected columns are captured at full height
		// and the area's own rows are ignored.
		final CellRange region = new CellRange(0, 65535, area.firstColumn, area.lastColumn);
		handler.capture(sheet, region);
		addUndoAction(handler);
	}

	public final void deleteRows(CellRecord area) throws IOException
	{
		// This is the row counterpart of deleteColumns, spanning columns 0 to 255. The factory
		// result is cast to RowShiftAction, so any other type returned by create(3) would throw
		// ClassCastException.
		final RowShiftAction handler = (RowShiftAction) UndoActionFactory.create(3);
		final CellRange region = new CellRange(area.firstRow, area.lastRow, 0, 255);
		handler.capture(sheet, region);
		addUndoAction(handler);
	}

	/**
	 * Disposes the open batch and drops it; with no transaction open, it does nothing.
	 */
	@Override
	public final void rollbackTransaction()
	{
		if (batch != null)
		{
			batch.dispose();
			batch = null;
		}
	}

	/**
	 * Reports only whether a sheet is attached.
	 */
	public final boolean isEditing()
	{
		return sheet != null;
	}

	/**
	 * Replaces one cell's value with the source's value, creating the row and cell if needed.
	 * Clones of the cell record taken before and after setData let the swap action restore either
	 * state. Listeners are told about the cell change and the workbook change before the swap is
	 * recorded.
	 */
	@Override
	public final void setCellRichText(int row, int col, CellRecordSource fonts) throws IOException
	{
		CellRecordSwap swap = new CellRecordSwap();
		swap.sheet = sheet;
		swap.rowIndex = row;
		swap.columnIndex = col;
		swap.extraRecord = fonts;

		HssfRow hssfRow = swap.sheet.getRow(row);
		if (hssfRow == null)
		{
			hssfRow = swap.sheet.createRow(row);
		}

		CellStyleInfo c = hssfRow.getCell(col);
		if (c == null)
		{
			c = hssfRow.createCell(col);
		}
		// The old state is cloned before setData runs, so the change does not affect this copy.
		swap.oldRecord = c.record.clone();

		CellValue svrfCellValue = new CellValueRecord(fonts.value);
		c.setData(svrfCellValue);

		swap.newRecord = c.record.clone();
		swap.sheet.getWorkbook().notifyCellChanged(c);
		swap.sheet.getWorkbook().notifyWorkbookChanged(swap.sheet.getWorkbook());
		addUndoAction(swap);
	}

	@Override
	public final int getFreezeRow()
	{
		// Returns 0 when the sheet has no pane or the pane is not frozen; otherwise it returns the
		// pane's row.
		final PaneInfo pane = sheet.getPaneInfo();
		return (pane == null || !pane.frozen) ? 0 : (int) pane.row;
	}

	@Override
	public final int getFreezeColumn()
	{
		// Column counterpart of getFreezeRow; it also returns 0 without a frozen pane.
		final PaneInfo pane = sheet.getPaneInfo();
		return (pane == null || !pane.frozen) ? 0 : (int) pane.column;
	}

	@Override
	public final void freezeColumns(int row) throws IOException
	{
		final RowVisibilityAction handler = new RowVisibilityAction();
		handler.apply(sheet.getWorkbook(), sheet, true, 0, row);
		addUndoAction(handler);
	}

	@Override
	public final void freezeRows(int col) throws IOException
	{
		final RowVisibilityAction handler = new RowVisibilityAction();
		handler.apply(sheet.getWorkbook(), sheet, true, col, 0);
		addUndoAction(handler);
	}

	/**
	 * Applies a frozen pane at the given position through RowVisibilityAction and records it.
	 * saveChanges makes the same call with false instead of true.
	 */
	@Override
	public final void freezePanes(int topRow, int leftColumn) throws IOException
	{
		final RowVisibilityAction handler = new RowVisibilityAction();
		handler.apply(sheet.getWorkbook(), sheet, true, topRow, leftColumn);
		addUndoAction(handler);
	}

	@Override
	public final int getColumnCount()
	{
		// Keeps the largest last-cell index over firstRowNum..lastRowNum and adds one. For
		// example, rows whose last cell indexes are 3 and 7 give 8. Missing rows are skipped, and
		// if no row exists in that span the result is 1.
		short row = 0;
		for (int i = sheet.firstRowNum; i <= sheet.lastRowNum; ++i)
		{
			final HssfRow hssfRow = sheet.getRow(i);
			if (hssfRow != null)
			{
				final short rowSize = hssfRow.getLastCellIndex();
				if (rowSize > row)
					row = rowSize;
			}
		}
		return row + 1;
	}

	@Override
	public final int getRowCount()
	{
		// Counts from row 0, so a sheet whose last row is 9 reports 10 even when earlier rows are
		// missing.
		return sheet.lastRowNum + 1;
	}

	@Override
	public final CellStyleInfo getCell(int row, int col)
	{
		// Returns null when either the row or the cell does not exist.
		return sheet.getRow(row) != null ? sheet.getRow(row).getCell(col) : null;
	}

	/**
	 * Cache misses on a missing or hidden row or column return null and are not cached, so they are
	 * checked again on the next call.
	 */
	@Override
	public final CellContent getCellContent(HssfRow hssfRow, int rowIndex, int columnIndex, PaintStyler paintStyler,
			DensityConverter densityConverter)
	{
		// The shared key is filled in place for the lookup, and the stored entry gets a new
		// CellKey because this one changes on the next call.
		key.col = columnIndex;
		key.row = rowIndex;
		CellContent cellInfo = null;
		// A cached entry is returned as is, without checking again whether its row or column is
		// hidden.
		if (cellCache.containsKey(key))
		{
			cellInfo = cellCache.get(key);
		}
		else if (hssfRow != null && !hssfRow.rowRecord.isHidden())
		{
			CellStyleInfo rs = hssfRow.getCell(columnIndex);
			if (rs != null && !sheet.isColumnHidden(columnIndex))
			{
				cellInfo = buildCellValue(rs, densityConverter);
				cellCache.put(new CellKey(rowIndex, columnIndex), cellInfo);
			}
		}
		return cellInfo;
	}

	@Override
	public final int getColumnWidth(int idx, boolean isRow)
	{
		// The isRow flag is ignored; the result is always the sheet's width for column idx.
		int size = sheet.getColumnWidth(idx);
		return size;
	}

	@Override
	public final CharSequence getSelectionText(CellRecord area, PaintStyler paintStyler, DensityConverter densityConverter)
	{
		// Before each row, adds one newline per row step from the previous row; before each cell,
		// adds one tab per column step from the previous cell, starting again from the left column
		// on every row. For rows 2-4 and columns 1-3 with cells at (2,1), (2,3) and (4,2), the
		// output is: text, two tabs, text, two newlines, one tab, text, then a final newline.
		final StringBuilder t = new StringBuilder();
		final int top = area.firstRow;
		final int bottom = area.lastRow;
		final int left = area.firstColumn;
		final int right = area.lastColumn;
		int prevRow = top;
		// The sheet is iterated through a raw cast to reach its rows.
		for (HssfRow hssfRow : (Iterable<HssfRow>) (Iterable) sheet)
		{
			final int row = hssfRow.rowIndex;
			if (row <= bottom && row >= top)
			{
				appendNewlines(t, row - prevRow);
				int prevCol = left;
				Iterator<CellStyleInfo> rs = hssfRow.cellIterator();
				while (rs.hasNext())
				{
					final CellStyleInfo r = (CellStyleInfo) rs.next();
					final int col = r.getColumn();
					if (col <= right && col >= left)
					{
						appendTabs(t, col - prevCol);

						CellContent cell = null;

						// Uses the shared key in the same way as getCellContent; here, hidden rows
						// and columns are not skipped.
						key.col = col;
						key.row = row;
						if (cellCache.containsKey(key))
						{
							cell = cellCache.get(key);
						}
						else
						{
							hssfRow = sheet.getRow(row);
							if (hssfRow != null)
							{
								CellStyleInfo rs1 = hssfRow.getCell(col);
								if (rs1 != null)
								{
									cell = buildCellValue(rs1, densityConverter);
								}
								else
								{
									cell = null;
									CellRef style = null;
									if (hssfRow != null)
										style = hssfRow.getStyle();
									if (style != null)
									{
										final StyledCellValue styled = new StyledCellValue();
										cell = styled;
										styled.initCell(null, null, style, sheet.getWorkbook().getDefaultStyle(), sheet);
									}
								}
								// Content built here goes into the same cache that getCellContent
								// reads.
								cellCache.put(new CellKey(row, col), cell);
							}
						}
						CharSequence text = cell.getText();
						if (text != null)
						{
							t.append(text);
						}

						prevCol = col;
					}
				}
				prevRow = row;
			}
		}
		appendNewlines(t, 1);
		return t;
	}

	@Override
	public final HssfRow getRow(int row)
	{
		return sheet.getRow(row);
	}

	@Override
	public final int getRowHeight(int row, boolean isDeepCheck)
	{
		// Hidden rows report 0 and missing rows report the sheet's default height; isDeepCheck is
		// not used.
		int heightInfo;
		HssfRow hssfRow = sheet.getRow(row);
		if (hssfRow == null)
		{
			heightInfo = (int) sheet.getDefaultRowHeight();
		}
		else
		{
			if (hssfRow.rowRecord.isHidden())
			{
				heightInfo = 0;
			}
			else /* not hidden */
			{
				heightInfo = (int) hssfRow.getHeight();
			}
		}
		return heightInfo;
	}

	@Override
	public final HssfSheet getSheet()
	{
		return sheet;
	}

	@Override
	public final boolean isFrozen()
	{
		// True only when a pane exists and is marked frozen, which is the same test getFreezeRow
		// uses.
		PaneInfo pane = sheet.getPaneInfo();
		return pane != null && pane.frozen;
	}

	public final void insertRow(int row) throws IOException
	{
		// Shifts rows from row through the larger of row and lastRowNum down by one. With
		// lastRowNum 10 and row 4, rows 4-10 move; inserting past the last row uses the span
		// row..row.
		final RowInsertAction handler = new RowInsertAction();
		handler.sheet = sheet;
		handler.row = row;
		int limit = Math.max(row, handler.sheet.lastRowNum);
		handler.sheet.shiftRows(row, limit, 1, true, false, true);
		addUndoAction(handler);
	}

	public final void insertColumn(int col) throws IOException
	{
		// Column counterpart of insertRow, bounded by getMaxColumn instead of lastRowNum.
		final ColumnInsertAction action = new ColumnInsertAction();
		action.sheet = sheet;
		action.column = col;
		action.sheet.shiftColumns(col, Math.max(col, action.sheet.getMaxColumn()), 1, true, false, true);
		addUndoAction(action);
	}

	public final void selectRange(CellRange r) throws IOException
	{
		// Changes the sheet's selection and records that change, so selection changes take part in
		// undo.
		final SelectionAction action = new SelectionAction();
		action.sheet = sheet;
		action.range = r;
		action.sheet.selectRange(r);
		addUndoAction(action);
	}

	public final void clearRange(CellRange range) throws IOException
	{
		final SheetStateAction handler = new SheetStateAction();
		handler.sheet = sheet;
		handler.selection = range;
		handler.sheet.clearRange(range);
		addUndoAction(handler);
	}

	@Override
	public final void clearCaches()
	{
		// No edit method in this class removes cache entries, so rendered content stays as built
		// until this is called.
		cellCache.clear();
	}

	@Override
	public final void saveChanges() throws IOException
	{
		// Records a RowVisibilityAction with false and the current freeze row and column, whereas
		// freezePanes passes true.
		final RowVisibilityAction handler = new RowVisibilityAction();
		handler.apply(sheet.getWorkbook(), sheet, false, getFreezeRow(), getFreezeColumn());
		addUndoAction(handler);
	}

	@Override
	public final boolean isBlank(int row, int col)
	{
		// True for a missing row, a missing cell, or a cell of type 3, which buildCellValue
		// renders as a style-only StyledCellValue.
		boolean state = true;
		final HssfRow hssfRow = sheet.getRow(row);
		if (hssfRow != null)
		{
			final CellStyleInfo cell = hssfRow.getCell(col);
			state = (cell == null || cell.cellType == 3);
		}
		return state;
	}

	@Override
	public final boolean canOverflowInto(HssfRow hssfRow, int col)
	{
		// Applies the same blank test as isBlank to a row the caller already holds; a null row
		// counts as blank.
		boolean state = true;
		if (hssfRow != null)
		{
			final CellStyleInfo cell = hssfRow.getCell(col);
			state = (cell == null || cell.cellType == 3);
		}
		return state;
	}

	public final void deleteSheet(int index) throws IOException
	{
		// Removes the sheet only when the workbook has more than one sheet and index is not
		// negative. Before removal, the action stores the workbook, index, sheet, name and 1904
		// date flag. It also stores every extern-sheet position whose sheet index equals index +
		// 1; for index 0, that is each position reporting 1.
		final SheetFormatAction action = (SheetFormatAction) UndoActionFactory.create(12);
		final HssfWorkbook workbook = sheet.getWorkbook();
		if (workbook.getSheetCount() > 0 && index >= 0)
		{
			if (workbook.sheets.size() > 1)
			{
				action.workbook = workbook;
				action.index = index;
				action.sheet = workbook.getSheet(index);
				action.name = workbook.getSheetName(index);
				final HssfWorkbook actionWorkbook = action.workbook;
				final ArrayList<Integer> integers = new ArrayList<Integer>();
				final int n = index + 1;
				for (int i = 0; i < actionWorkbook.internalWorkbook.getExternSheetCount(); ++i)
				{
					if (actionWorkbook.internalWorkbook.getExternSheetIndex(i) == n)
					{
						integers.add(i);
					}
				}
				action.indexes = integers;
				action.flag = workbook.internalWorkbook.isUsing1904DateWindowing();
				workbook.removeSheet(index);
			}
		}
		addUndoAction(action);
	}

	@Override
	public final void renameSheet(int index, String value) throws IOException
	{
		// Reads the old name before setting the new one, so the action holds both names.
		final CellTextAction cellTextAction = (CellTextAction) UndoActionFactory.create(8);
		final HssfWorkbook workbook = sheet.getWorkbook();
		cellTextAction.sheet = workbook;
		cellTextAction.row = index;
		cellTextAction.oldText = workbook.getSheetName(index);
		cellTextAction.text = value;
		workbook.setSheetName(index, value);
		addUndoAction(cellTextAction);
	}

	@Override
	public final void recordResize(boolean visible, int oldWidth, int newWidth) throws IOException
	{
		// Records a size change. When visible is false, the old value is the column width at
		// position oldWidth. Otherwise it is the height of row oldWidth, or the sheet's default
		// row height when that row is missing. oldWidth is stored as the action's index and
		// newWidth as its new size.
		ColumnWidthAction action = new ColumnWidthAction();
		final HssfWorkbook workbook = sheet.getWorkbook();
		final HssfSheet activeSheet = sheet;
		action.workbook = workbook;
		action.hidden = visible;
		action.index = oldWidth;
		action.sheet = activeSheet;
		action.newWidth = newWidth;
		if (!visible)
		{
			action.oldWidth = activeSheet.getColumnWidth(oldWidth);
		}
		else
		{
			final HssfRow hssfRow = activeSheet.getRow(oldWidth);
			if (hssfRow != null)
			{
				action.oldWidth = (int) hssfRow.getHeight();
			}
			else
			{
				action.oldWidth = (int) activeSheet.getDefaultRowHeight();
			}
		}
		addUndoAction(action);
	}

	@Override
	public final void setColumnWidth(int row, int height)
	{
		// Sets the width directly, without recording an undo action.
		sheet.setColumnWidth(row, height);
	}

	@Override
	public final void setRowHeight(int row, int height)
	{
		// Creates the row when it is missing and reads it back before setting the height, which is
		// narrowed to short.
		HssfRow hssfRow = sheet.getRow(row);
		if (hssfRow == null)
		{
			sheet.createRow(row);
			hssfRow = sheet.getRow(row);
		}
		hssfRow.setHeight((short) height);
	}

	@Override
	public final boolean isRowHidden(int row)
	{
		return sheet.isRowHidden(row);
	}

	@Override
	public final void extendRange(int first, int last, boolean column, boolean flag) throws IOException
	{
		// Picks the action by axis, ColumnVisibilityAction for columns or RowRangeAction for rows.
		// It then applies flag to indices first through last and records the action.
		RowFlagEdit edit;
		if (column)
		{
			edit = new ColumnVisibilityAction();
		}
		else
		{
			edit = new RowRangeAction();
		}
		edit.applyRows(sheet, first, last, flag);
		addUndoAction(edit);
	}

	@Override
	public final void pasteText(CharSequence txt, int _x, int _y) throws IOException
	{
		// Writes the text into the cell at _x and _y as one value edit with no format hint.
		final CellValueEdit handler = new CellValueEdit();
		handler.setValue(sheet, _x, _y, txt.toString(), null);
		addUndoAction(handler);
	}

	@Override
	public final void pasteWorkbook(HssfWorkbook workbook, int x1, int x2) throws IOException
	{
		// Moves content from the given workbook into this sheet at x1 and x2 through
		// MoveRangeAction, then records it.
		final MoveRangeAction handler = new MoveRangeAction();
		handler.moveRange(workbook, sheet, x1, x2);
		addUndoAction(handler);
	}

	/** Inserts as many columns as whole columns are selected, otherwise as many rows. */
	@Override
	public final void insertCells(CellRecord selection) throws IOException
	{
		if (selection.entireColumns)
		{
			// Every insert goes at the first selected column and pushes earlier inserts right, so
			// selecting columns 2-4 inserts three columns at 2. Each insert is its own undo step
			// unless a transaction is open.
			for (int i = selection.firstColumn; i <= selection.lastColumn; i++)
				insertColumn(selection.firstColumn);
		}
		else
		{
			for (int i = selection.firstRow; i <= selection.lastRow; i++)
				insertRow(selection.firstRow);
		}
	}

	/** Deletes the selected rows when whole rows are selected, otherwise the selected columns. */
	@Override
	public final void deleteCells(CellRecord selection) throws IOException
	{
		if (selection.entireRows)
			deleteRows(selection);
		else
			deleteColumns(selection);
	}

	/** Adds a copy of the sheet at index after the last sheet. */
	@Override
	public final void duplicateSheet(int index) throws IOException
	{
		// No undo action is recorded for the copy.
		sheet.getWorkbook().cloneSheet(index);
	}

	@Override
	public final void hideRow(int row) throws IOException
	{
		extendRange(row, row, true, true);
	}

	@Override
	public final void hideColumn(int column) throws IOException
	{
		extendRange(column, column, true, false);
	}

	@Override
	public final void mergeCells(CellRange range) throws IOException
	{
		// The null style reference is passed through to applyStyleFlag and then to its
		// RangePasteAction.
		applyStyleFlag(null, true, range);
	}

	@Override
	public final void unmergeCells(CellRange range) throws IOException
	{
		applyStyleFlag(null, false, range);
	}

	@Override
	public final boolean isColumnHidden(int column)
	{
		return sheet.isColumnHidden(column);
	}

	@Override
	public final boolean isGridVisible()
	{
		return sheet.isDisplayGridlines();
	}

	/**
	 * Row and column pair used as a cache key; two keys are equal when both fields match.
	 */
	public static final class CellKey
	{
		public int row, col;

		public CellKey(int row, int col)
		{
			this.row = row;
			this.col = col;
		}

		@Override
		public final boolean equals(Object key)
		{
			return key != null && key instanceof CellKey && ((CellKey) key).row == row && ((CellKey) key).col == col;
		}

		@Override
		public final int hashCode()
		{
			// The shift count is col + 8 because + binds tighter than <<, and Java uses only the
			// count's low five bits. Row 3, column 2 gives 3 << 10 = 3072, while column 24 wraps
			// to a shift of 0.
			return row << col + 8;
		}
	}
}
