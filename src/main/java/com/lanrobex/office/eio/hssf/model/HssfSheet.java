package com.lanrobex.office.eio.hssf.model;

import com.lanrobex.office.eio.hssf.util.CellRange;
import com.lanrobex.office.eio.hssf.util.PaneInfo;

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
	/** The first and last row that exist, 0 for an empty sheet. */
	public int firstRowNum, lastRowNum;
	/** The charts drawn on the sheet, in the order of their frames in the drawing. */
	public final ArrayList<com.lanrobex.office.excel.chart.ChartModel> charts = new ArrayList<com.lanrobex.office.excel.chart.ChartModel>();
	private com.lanrobex.office.eio.hssf.usermodel.HssfPatriarch drawing;
	/** The sheet's records: default sizes, window, print settings. */
	public final org.apache.poi.hssf.model.InternalSheet internalSheet;
	/** In an xlsx package, the id of the workbook's relationship to the sheet's part. */
	public String partName;
	/** While a reader fills the sheet, cell changes are not recalculated one by one. */
	boolean loading;
	public boolean chartSheet;

	HssfSheet(HssfWorkbook workbook, HSSFSheet poi) {
		this.workbook = workbook;
		this.poi = poi;
		internalSheet = poi.getSheet();
		for (Row r : poi) {
			rows.put(r.getRowNum(), new HssfRow(this, (HSSFRow) r));
		}
		for (org.apache.poi.hssf.usermodel.HSSFChart chart : org.apache.poi.hssf.usermodel.HSSFChart.getSheetCharts(poi)) {
			charts.add(chart(chart));
		}
		rowsChanged();
		updateLayout();
	}

	private void rowsChanged() {
		firstRowNum = rows.isEmpty() ? 0 : rows.firstKey();
		lastRowNum = rows.isEmpty() ? 0 : rows.lastKey();
	}

	public final HssfWorkbook getWorkbook() {
		return workbook;
	}

	public final String getName() {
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
			rowsChanged();
		}
		return row;
	}

	public final void removeRow(HssfRow row) {
		poi.removeRow(row.poi);
		rows.remove(row.rowIndex);
		rowsChanged();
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

	/** The last column used in any row. */
	public final int getMaxColumn() {
		int max = 0;
		for (HssfRow row : rows.values()) {
			max = Math.max(max, row.getLastCellIndex() - 1);
		}
		return max;
	}

	public final com.lanrobex.office.excel.chart.ChartModel getChart(int index) {
		return charts.get(index);
	}

	/** The sheet's drawings, or null when it has none. */
	public final com.lanrobex.office.eio.hssf.usermodel.HssfPatriarch getDrawing() {
		if (drawing == null && poi.getDrawingPatriarch() != null) {
			drawing = new com.lanrobex.office.eio.hssf.usermodel.HssfPatriarch(this);
		}
		return drawing;
	}

	/** The sheet's drawings, made empty when it has none yet. */
	public final com.lanrobex.office.eio.hssf.usermodel.HssfPatriarch getPatriarch() {
		if (getDrawing() == null) {
			drawing = new com.lanrobex.office.eio.hssf.usermodel.HssfPatriarch(this);
		}
		return drawing;
	}

	/** The sheet's records of one kind in file order: column widths, hyperlinks, data tables. */
	public final <T> List<T> getRecords(final Class<T> type) {
		final List<T> records = new ArrayList<T>();
		internalSheet.visitContainedRecords(r -> {
			if (type.isInstance(r)) {
				records.add(type.cast(r));
			}
		}, 0);
		return records;
	}

	/**
	 * A chart of the file's records: its kind (line 0, column 1, pie 3, area 5), title and series,
	 * whose ranges name their sheet by its external sheet reference.
	 */
	private static com.lanrobex.office.excel.chart.ChartModel chart(org.apache.poi.hssf.usermodel.HSSFChart chart) {
		com.lanrobex.office.excel.chart.ChartModel model = new com.lanrobex.office.excel.chart.ChartModel();
		short[] styles = { 5, 1, 0, 3, 0, 1 };
		model.setStyle(styles[chart.getType().ordinal()]);
		model.setTitleText(chart.getChartTitle());
		for (org.apache.poi.hssf.usermodel.HSSFChart.HSSFSeries series : chart.getSeries()) {
			model.addSeries();
			model.setCurrentSeriesName(series.getSeriesTitle());
			model.setCurrentSeriesValueRange(range(series.getDataValues()));
			model.setCurrentSeriesCategoryRange(range(series.getDataCategoryLabels()));
			model.setCurrentSeriesRange(range(series.getDataCategoryLabels()));
		}
		return model;
	}

	/** The cells a chart's link names, null when it names none. */
	private static CellRange range(org.apache.poi.hssf.record.chart.LinkedDataRecord link) {
		for (org.apache.poi.ss.formula.ptg.Ptg ptg : link == null ? new org.apache.poi.ss.formula.ptg.Ptg[0] : link.getFormulaOfLink()) {
			if (ptg instanceof org.apache.poi.ss.formula.ptg.Area3DPtg) {
				org.apache.poi.ss.formula.ptg.Area3DPtg area = (org.apache.poi.ss.formula.ptg.Area3DPtg) ptg;
				CellRange range = new CellRange(area.getFirstRow(), area.getLastRow(), area.getFirstColumn(), area.getLastColumn());
				range.extra = area.getExternSheetIndex();
				return range;
			}
		}
		return null;
	}

	// ---- comments ----

	static com.lanrobex.office.eio.hssf.usermodel.HssfComment comment(org.apache.poi.hssf.usermodel.HSSFComment c) {
		return new com.lanrobex.office.eio.hssf.usermodel.HssfComment(
				new CellValueRecord((org.apache.poi.hssf.usermodel.HSSFRichTextString) c.getString()), c.getAuthor(),
				c.getRow(), c.getColumn());
	}

	public final int getCommentCount() {
		return poi.getCellComments().size();
	}

	/** The comments in the order of their cells, by rows. */
	public final com.lanrobex.office.eio.hssf.usermodel.HssfComment getComment(int index) {
		return comment(new ArrayList<org.apache.poi.hssf.usermodel.HSSFComment>(
				new TreeMap<org.apache.poi.ss.util.CellAddress, org.apache.poi.hssf.usermodel.HSSFComment>(
						poi.getCellComments()).values()).get(index));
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

	/** The indexes of the merged regions that overlap range, highest first. */
	public final List<Integer> rowsInRange(CellRange range) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = poi.getNumMergedRegions() - 1; i >= 0; i--) {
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
		return r != null && r.rowRecord.isHidden();
	}

	public final PaneInfo getPaneInfo() {
		PaneInformation p = poi.getPaneInformation();
		return p == null ? null : new PaneInfo(p.isFreezePane(), p.getHorizontalSplitTopRow(), p.getVerticalSplitLeftColumn());
	}

	public final boolean isFrozen() {
		PaneInfo p = getPaneInfo();
		return p != null && p.frozen && (p.row > 0 || p.column > 0);
	}

	public final void createFreezePane(int columns, int rows) {
		poi.createFreezePane(columns, rows);
	}

	/** Freezes columns and rows, scrolled so leftColumn and topRow come first after them. */
	public final void createFreezePane(int columns, int rows, int leftColumn, int topRow) {
		poi.createFreezePane(columns, rows, leftColumn, topRow);
	}

	/** A chart sheet holds one chart and no cells. */
	public final void setChartSheet(boolean chartSheet) {
		this.chartSheet = chartSheet;
	}

	public final void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** After a reader filled the sheet: merged regions laid out and formulas calculated. */
	public final void finishLoading() {
		loading = false;
		updateLayout();
		workbook.recalculate();
	}

	public final boolean isDisplayGridlines() {
		return poi.isDisplayGridlines();
	}

	public final void setDisplayGridlines(boolean show) {
		poi.setDisplayGridlines(show);
	}

	/**
	 * Moves the rows from start to end by n (negative: up), with their heights when
	 * copyRowHeight; rows moved onto are replaced.
	 */
	public final void shiftRows(int start, int end, int n, boolean copyRowHeight, boolean resetOriginalRowHeight,
			boolean moveComments) {
		if (start > poi.getLastRowNum()) {
			return;
		}
		syncRows();
		poi.shiftRows(start, Math.min(end, poi.getLastRowNum()), n, copyRowHeight, resetOriginalRowHeight);
		reload();
	}

	/** Moves the columns from start to end by n (negative: left). */
	public final void shiftColumns(int start, int end, int n, boolean copyWidth, boolean resetWidth,
			boolean moveComments) {
		syncRows();
		// POI's left shift clears each row's cells up to end, past the cell array of a row that
		// ends before it: a cell made and removed at end lengthens that array.
		for (Row r : poi) {
			if (n < 0 && r.getLastCellNum() <= end) {
				r.removeCell(r.createCell(end));
			}
		}
		poi.shiftColumns(start, end, n);
		reload();
	}

	/** Writes the rows' hidden flags to the file's rows. */
	final void syncRows() {
		for (HssfRow row : rows.values()) {
			row.poi.setZeroHeight(row.rowRecord.isHidden());
		}
	}

	/** Empties the cells of range, keeping nothing of them. */
	public final void clearRange(CellRange range) {
		for (HssfRow row : iterable()) {
			if (row.rowIndex >= range.firstRow && row.rowIndex <= range.lastRow) {
				for (CellStyleInfo cell : row) {
					if (range.contains(row.rowIndex, cell.getColumn())) {
						row.removeCell(cell);
					}
				}
			}
		}
	}

	private Iterable<HssfRow> iterable() {
		return new ArrayList<HssfRow>(rows.values());
	}

	/**
	 * Stores range as the sheet's selection, kept in the file as the sheet's name ClipRange: the
	 * range copied when this is the clipboard.
	 */
	public final void selectRange(CellRange range) {
		poi.setActiveCell(new org.apache.poi.ss.util.CellAddress(range.firstRow, range.firstColumn));
		org.apache.poi.hssf.usermodel.HSSFName name = clipName();
		if (name == null) {
			name = poi.getWorkbook().createName();
			name.setSheetIndex(poi.getWorkbook().getSheetIndex(poi));
			name.setNameName(CLIP_NAME);
		}
		name.setRefersToFormula(new CellRangeAddress(range.firstRow, Math.min(range.lastRow, 65535), range.firstColumn,
				Math.min(range.lastColumn, 255)).formatAsString(poi.getSheetName(), true));
	}

	private static final String CLIP_NAME = "ClipRange";

	private org.apache.poi.hssf.usermodel.HSSFName clipName() {
		int index = poi.getWorkbook().getSheetIndex(poi);
		for (org.apache.poi.hssf.usermodel.HSSFName name : poi.getWorkbook().getNames(CLIP_NAME)) {
			if (name.getSheetIndex() == index) {
				return name;
			}
		}
		return null;
	}

	/** The range stored by selectRange, A1 when there is none. */
	public final CellRange getClipRange() {
		org.apache.poi.hssf.usermodel.HSSFName name = clipName();
		if (name == null) {
			return new CellRange(0, 0, 0, 0);
		}
		org.apache.poi.ss.util.AreaReference a = new org.apache.poi.ss.util.AreaReference(name.getRefersToFormula(),
				org.apache.poi.ss.SpreadsheetVersion.EXCEL97);
		return new CellRange(a.getFirstCell().getRow(), a.getLastCell().getRow(), a.getFirstCell().getCol(),
				a.getLastCell().getCol());
	}

	/** Takes the rows and cells anew from POI after a structural change. */
	final void reload() {
		rows.clear();
		for (Row r : poi) {
			rows.put(r.getRowNum(), new HssfRow(this, (HSSFRow) r));
		}
		rowsChanged();
		updateLayout();
	}
}
