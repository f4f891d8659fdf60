/*
 * Draws one worksheet onto an Android canvas: grid, cell backgrounds, cell text that may spill
 * into empty neighbours, selection and clipboard outlines, headings, charts and pictures, with
 * frozen rows and columns drawn without scrolling. Pixel positions come from the cumulative
 * rowOffsets and columnOffsets arrays, which refreshLayout, onDataChanged, setActiveSheet and the
 * zoom setters rebuild and which touch resizes shift in place. Touch and key handlers turn
 * positions into cells, move or stretch the selection, resize rows and columns, and push the
 * active cell's text to the CellManagementListener. Edit commands wrap each model call in
 * beginTransaction, a before-state undo record, the change, an after-state record and
 * commitTransaction, then call refreshLayout. Search and replace go through findNext and
 * findPrevious, with one SearchOptions object carrying the match position and replacement count
 * between calls.
 */
package com.lanrobex.office.excel.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanrobex.imagedecode.BitmapDecodeOptions;
import com.lanrobex.imagedecode.ImageDecoder;
import com.lanrobex.office.eio.hssf.record.common.CellRecordSource;
import com.lanrobex.office.eio.hssf.usermodel.HssfComment;
import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStringResolver;
import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.CellStyleUtil;
import com.lanrobex.office.eio.hssf.model.CellUtils;
import com.lanrobex.office.eio.hssf.usermodel.HssfChartShape;
import com.lanrobex.office.eio.hssf.usermodel.HssfClientAnchor;
import com.lanrobex.office.eio.hssf.usermodel.HssfPatriarch;
import com.lanrobex.office.eio.hssf.usermodel.HssfShape;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.usermodel.HssfPictureData;
import com.lanrobex.office.eio.hssf.usermodel.HssfPicture;
import com.lanrobex.office.eio.hssf.util.CellRange;
import com.lanrobex.office.eio.ss.formula.eval.FormulaUtil;
import com.lanrobex.office.excel.ExcelViewer;
import com.lanrobex.office.excel.chart.ChartModel;
import com.lanrobex.office.excel.chart.ChartSeriesBuilder;
import com.lanrobex.office.excel.clipboard.ExcelClipboard;
import com.lanrobex.office.excel.keys.KeyCodes;
import com.lanrobex.office.excel.render.CellContent;
import com.lanrobex.office.excel.render.StyledCell;
import com.lanrobex.office.excel.undo.FlagRecordAction;
import com.lanrobex.office.excel.undo.Persistable;
import com.lanrobex.office.excel.util.DensityConverter;
import com.lanrobex.office.excel.util.ExcelRuntimeException;
import com.lanrobex.office.excel.util.SearchOptions;
import com.lanrobex.office.excel.util.StringReplacer;
import com.lanrobex.office.spreadsheet.R;
import com.lanrobex.office.text.util.ReplaceResult;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;

import proguard.annotation.Keep;

/**
 * Layout responsible for drawing a visual representation of a spreadsheet on
 * the current graphics context. Has its own scrollbars management
 */
@Keep
public class TableView extends BaseCellView implements HssfWorkbook.ViewCallback {

	/**
	 * Row heading width without its 5-pixel margin, stored by each computeHeadingWidth call; touch
	 * handling and ensureCellVisible subtract it as the left heading offset.
	 */
	private int lastHeadingColumnWidth;
	/** X position of the vertical freeze line, 0 when not frozen */
	private int frozenColumnsWidth;
	/** Y position of the horizontal freeze line, 0 when not frozen */
	private int frozenRowsHeight;
	/**
	 * Visible cell range of the most recent onDraw.
	 */
	private CellArea lastDrawnRange;
	/**
	 * Clip rectangle of the most recent onDraw in view coordinates; page up and page down scroll
	 * by its height, so it stays null until the view has been drawn once.
	 */
	private Rect lastDrawnRect;

	/**
	 * Fixed corner of a stretched range: set when a single cell is picked or a drag starts, and
	 * extendSelection grows the range from here toward the moving corner.
	 */
	private int anchorCol;
	private int anchorRow;

	/**
	 * Only tested for null in the resize error handling of onTouchEvent.
	 */
	private TableViewListener tableViewListener;

	/**
	 * Heading width captured when a column drag starts; it is added to downX so the resize guide
	 * line is drawn in view coordinates.
	 */
	private int resizeOffset;

	/**
	 * In clipboard mode, the range picked in clipboard step 0; onDraw outlines it in steps 1 and 2
	 * and selectCell stretches it while selectionMode is on.
	 */
	public CellRecord rangeSelection;
	/**
	 * In clipboard mode, the range picked in clipboard step 1, outlined only in step 2.
	 */
	public CellRecord secondarySelection;
	/**
	 * When true, selectCell stretches the range from the anchor instead of moving to a single
	 * cell.
	 */
	public boolean selectionMode;

	/**
	 * Touch handling mode: 0 none, 1 row resize, 2 column resize, 3 drag
	 * selection, 4 passed on to the parent view
	 */
	private int touchMode = 0;
	/**
	 * Drag distance in density-independent pixels, scaled once in the constructor; a drag must
	 * exceed it before onTouchEvent picks a touch mode.
	 */
	private int touchSlop = 12;

	/** Current layout cached width in pixels */
	int cachedScrollX = -1;
	/** Current layout cached height in pixels */
	int cachedScrollY = -1;
	/**
	 * Width of "0" in the heading font, -1 until measured; every column width is kept in 1/256 of
	 * this width, so it must be reset whenever the zoom changes.
	 */
	int defaultCharWidthCache = -1;

	/** Current heading row height in pixels */
	private int headingRowHeightCache = -1;

	/**
	 * -2 when idle, -1 when a drag began in the column heading strip and a border may be caught,
	 * or the index of the column whose right border is being dragged.
	 */
	private int colResizeIndex = -2;
	/**
	 * Same states as colResizeIndex, for rows caught in the row heading strip.
	 */
	private int rowResizeIndex = -2;
	/**
	 * Signed distance from the touch to the caught border, subtracted from each drag step so the
	 * border does not jump to the finger.
	 */
	private int resizeDelta = 0;
	/**
	 * Extra vertical scroll of the scrolled panes in frozen mode; setScrollMode with both false
	 * folds it back into scrollPosY.
	 */
	public int scrollOffsetY = 0;
	public int scrollOffsetX = 0;

	/**
	 * Last values returned by getMaxScrollX and getMaxScrollY.
	 */
	int maxScrollXValue = 0;
	int maxScrollYValue = 0;

	/**
	 * Touch-down point; once a resize starts, these instead hold the moving border's position,
	 * where onDraw draws the guide line.
	 */
	private int downX = 0;
	private int downY = 0;
	/**
	 * Size before the resize, in twips for a row or in 1/256 character units for a column, handed
	 * to recordResize for undo when the finger lifts.
	 */
	private int resizeBaseSize = -1;

	/**
	 * Filled by getChartsAndPictures when a sheet is shown; drawCharts pairs charts.get(i) with
	 * sheet.getChart(i) by position.
	 */
	private ArrayList<HssfPicture> pictures = new ArrayList<HssfPicture>();

	private ArrayList<HssfChartShape> charts = new ArrayList<HssfChartShape>();

	/**
	 * Gates the selection outline, the clipboard outlines and the heading highlights.
	 */
	private boolean highlightSelection = true;

	/** Model to be viewed **/
	protected SheetView model = new EmptySheetView();

	/**
	 * Full view clip set at the start of onDraw; the drawing methods narrow the clip per cell or
	 * pane and then restore this rectangle with REPLACE.
	 */
	Rect clipBounds = new Rect();

	public HssfWorkbook workBook = null;

	/**
	 * Sheet x of each column's left edge; each column takes its pixel width plus one grid pixel,
	 * so entry i+1 minus entry i minus 1 is column i's width.
	 */
	private int[] columnOffsets = null;

	/**
	 * Sheet y of each row's top edge, built the same way as columnOffsets from row heights.
	 */
	private int[] rowOffsets = null;

	private String sheetName = "";

	private int sheetIndex = 0;

	/**
	 * Set true after freezeRows and freezePanes.
	 */
	private boolean dirty = false;
	/**
	 * Whether onDraw draws the row and column headings.
	 */
	public boolean headerVisible = true;

	/**
	 * No-op listener so notifications never meet null before setCellManagementListener replaces
	 * it.
	 */
	CellManagementListener cellListener = new CellManagementListener() {
		@Override
		public final void onSelectionCleared() {
		}

		@Override
		public final void onCellTextChanged(String s) {

		}

		@Override
		public final void onCommentChanged(String s) {

		}
	};

	/**
	 * Double-tap tracking: clickCount counts taps on cells and returns to 0 after every second
	 * tap, whether or not that pair opened the editor.
	 */
	int clickCount = 0;
	long firstClickTime = 0;
	long secondClickTime = 0;
	int firstClickRow = 0;
	int secondClickRow = 0;

	/**
	 * Hosting activity; it supplies clipboardMode and clipboardStep, which steer selectCell and
	 * onDraw, and opens the cell editor on a double tap.
	 */
	private ExcelViewer viewer;

	/**
	 * Converts twips and points to pixels at the current zoom, so every cached pixel size depends
	 * on it.
	 */
	protected DensityConverter unitConverter;

	protected PaintStyler paintStyles;

	/** Current selected cell index, row & col */
	public CellRecord selection;

	private ChartSeriesBuilder chartRenderer;

	/**
	 * Constructs the cell layout
	 * 
	 * @param context
	 *            the hosting ExcelViewer
	 * @param attrs
	 */
	public TableView(Context context, AttributeSet attrs) {
		// The context is cast to ExcelViewer, so the view can only be created inside that
		// activity; any other context throws ClassCastException.
		super(context, attrs);

		viewer = (ExcelViewer) context;
		setDrawingCacheEnabled(true);
		unitConverter = new DensityConverter(context);
		unitConverter.setZoomPercent(zoomPercent);
		paintStyles = new DefaultPaintStyles(unitConverter);
		/** Catch focus when touched to show a single cursor on this control **/
		setFocusable(true);
		setBackgroundColor(Color.WHITE);
		selection = new CellRecord();
		selection.setCell(0, 0);
		workBook = null;
		// The 12-unit slop is multiplied by the density of a DisplayMetrics reset with
		// setToDefaults, not read from the display the view is on.
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.setToDefaults();
		touchSlop = (int) (metrics.density * touchSlop);
		// Initial padding leaves room for the headings before any sheet is shown; onDraw
		// recomputes it for each visible range.
		updatePadding(new CellArea());
		chartRenderer = new ChartSeriesBuilder();
	}

	public int getSheetIndex() {
		return sheetIndex;
	}

	public void setSheetIndex(int si) {
		this.sheetIndex = si;

	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String name) {
		this.sheetName = name;
	}

	public HssfWorkbook getWorkBook() {
		return workBook;
	}

	/**
	 * Swaps the selection object without repainting or notifying the listener.
	 */
	public void setSelection(CellRecord selection) {
		this.selection = selection;
	}

	/**
	 * Sets the workbook without registering this view as its viewCallback; setActiveSheet does
	 * both.
	 */
	public void setWorkBook(HssfWorkbook workBook) {
		this.workBook = workBook;
	}

	/**
	 * Receives active-cell updates: onCellTextChanged is given the cell's text (or "" after a
	 * heading tap), and onCommentChanged the comment of the first selected cell.
	 */
	public interface CellManagementListener {
		void onCommentChanged(String s);

		void onCellTextChanged(String ref);

		void onSelectionCleared();
	}

	/** Just a safe wrapper method to notify possible cell listeners **/
	private void notifyCellChanged() {
		// Called when a single cell is picked, so the listener can drop state tied to the previous
		// cell.
		cellListener.onSelectionCleared();

	}

	/**
	 * Turns the cell into text by its type and tests it against s.findText; a match stores the
	 * position of the hit in s.searchScope (0 for whole-word matches) and sets s.resultKind to 1.
	 * A formula cell is searched by its formula text, not its result.
	 */
	private static boolean matchesCell(CellStyleInfo cr, SearchOptions s) {
		int type = cr.cellType;
		String sp;

		// cell types: 0 numeric, 1 string, 2 formula, 3 blank, 4 boolean, 5 error
		switch (!s.useRegex && type == 2 ? cr.cellType : type) {
		case 0:
			// Plain numbers are searched by their raw value text, date-formatted numbers by their
			// displayed text.
			if (!CellUtils.isDateFormatted(cr)) {
				sp = s.format.formatRawValue(cr);
				break;
			}
			sp = s.format.formatCellValue(cr);
			break;
		case 1:
			sp = cr.getRichStringValue().toString();
			break;
		case 2:
			sp = cr.getCellFormula();
			break;
		case 3:
			sp = "";
			break;
		case 4:
			if (cr.getBooleanValue())
				sp = "true";
			else
				sp = "false";
			break;
		case 5:
			sp = FormulaUtil.getErrorText(cr.getErrorValue());
			break;
		default:
			sp = "";
			break;
		}

		// Without matchCase both sides are lower-cased; the lower-cased find text is cached in
		// s.sheetName on first use, so a caller that changes findText must set sheetName back to
		// null.
		String str = s.findText;

		if (!s.matchCase) {
			sp = sp.toLowerCase();

			if (s.sheetName == null) {
				s.sheetName = s.findText.toLowerCase();
			}

			str = s.sheetName;
		}
		boolean result;
		// Substring search: cell "Total 12" with find text "tal" gives searchScope 2 and a match.
		if (!s.wholeWord) {
			s.searchScope = sp.indexOf(str);
			result = s.searchScope != -1;
		} else {
			// Whole-word mode compares the entire cell text, so find text "12" does not match the
			// cell "12 units".
			result = str.equals(sp);
			s.searchScope = 0;
		}

		if (result)
			s.resultKind = 1;

		return result;
	}

	/**
	 * Whole-row or whole-column selections hold -1, which is shown as the first row or column;
	 * active column 27, row 4 gives "AB5".
	 */
	public String getCurrentCellPosition() {
		int column = (selection.activeColumn < 0 ? 0 : selection.activeColumn);
		int row = (selection.activeRow >= 0 ? selection.activeRow : 0);

		return columnLetters(column) + (row + 1);
	}

	/**
	 * Moves offset visible columns (rows, when rows is set) from col, skipping hidden ones. When too
	 * few visible ones remain, it runs off to -1 on the left or 256 (65536 for rows) on the right.
	 * Example: col 3, offset -1, with column 2 hidden, gives 1.
	 */
	private int findColumnSkipHidden(int col, int offset, boolean rows) {
		// hidden counts the visible columns or rows passed so far, negative when moving left, and
		// the loop stops as soon as it equals offset; offset 0 returns col unchanged.
		int hidden = 0;
		if (offset < 0) {
			int i = col - 1;
			for (; i >= 0; i--) {
				if (!(rows ? model.isRowHidden(i) : model.isColumnHidden(i))) {
					--hidden;
				}
				if (hidden == offset) {
					break;
				}
			}
			col = i;
		} else if (offset != 0) {
			int i = col + 1;
			for (; i <= (rows ? 65535 : 255); i++) {
				if (!(rows ? model.isRowHidden(i) : model.isColumnHidden(i))) {
					hidden++;
				}
				if (hidden == offset) {
					break;
				}
			}
			col = i;
		}
		return col;
	}

	/**
	 * Replaces in the cell at row s.matchRow and column s.matchColumn, as set by findNext, and
	 * adds the number of replacements to s.flags. Numbers that are not dates are edited as raw
	 * double text, so 3 becomes "3.0". Formulas are edited together with their leading "=".
	 */
	private void replaceInCell(SearchOptions s) throws IOException {
		// With no cell at the stored position nothing is replaced and s.flags is unchanged.
		CellStyleInfo rec = model.getCell(s.matchRow, s.matchColumn);
		if (rec == null)
			return;

		String cellString;

		switch (rec.cellType) {
		case 0:
			if (CellUtils.isDateFormatted(rec)) {
				cellString = s.format.formatCellValue(rec);
			} else {
				cellString = rec.getNumericValue() + "";
			}
			break;
		case 1:
			// The rich string record is cloned, edited and stored back through setCellRichText, so
			// its formatting runs go along with the changed text.
			CellRecordSource newRAss = (CellRecordSource) rec.getRichStringValue().record.clone();

			s.flags += newRAss.replaceText(s.findText, s.replaceText, s.matchCase);

			model.setCellRichText(s.matchRow, s.matchColumn, newRAss);
			// Each string cell visited adds one more to s.flags besides the count from
			// replaceText, so replace commits for any string cell it reaches.
			s.flags++;
			cellString = null;
			break;
		case 2:
			cellString = "=" + rec.getCellFormula();
			break;
		case 4:
			if (rec.getBooleanValue())
				cellString = "true";
			else
				cellString = "false";
			break;
		default:
			cellString = null;
			break;
		}

		// All other handled types go through StringReplacer on their text and are written back
		// with replaceCellText; its count is added to s.flags.
		if (cellString != null) {
			ReplaceResult rs = new ReplaceResult();

			cellString = StringReplacer.replace(cellString, s.findText, s.replaceText, s.matchCase, rs);
			model.replaceCellText(s.matchRow, s.matchColumn, cellString);
			s.flags += rs.count;
		}
	}

	/**
	 * Pushes an after-state undo record holding the sheet index and a clone of the selection; the
	 * third init argument is false here and true in recordBeforeEdit. Both must run inside the
	 * model transaction, around the change.
	 */
	private void recordAfterEdit() throws IOException {
		TableViewState state = getTableViewState();
		FlagRecordAction action = new FlagRecordAction();
		action.init(workBook, state, false);
		model.addUndoAction(action);
	}

	private void recordBeforeEdit() throws IOException {
		TableViewState state = getTableViewState();
		FlagRecordAction action = new FlagRecordAction();
		action.init(workBook, state, true);
		model.addUndoAction(action);
	}

	/**
	 * Heading width and height plus 3 pixels of border on the left and top, 1 pixel on the right
	 * and bottom.
	 */
	private void updatePadding(CellArea range) {
		setPadding(computeHeadingWidth(range) + 3, getHeadingRowHeightInPixels() + 3, 1, 1);
	}

	/**
	 * Internally shift column offsets according to column resize, when resizing
	 * columns on touch.
	 * 
	 * @param column
	 *            Column index to shift offsets from
	 * @param shiftBy
	 *            Column width delta in pixels
	 */
	private void shiftColumnOffsets(int column, int shiftBy) {
		// Only columns after column move; the resized column keeps its own left edge. Offsets [0,
		// 71, 142] with column 0 widened by 10 become [0, 81, 152].
		if (columnOffsets != null) {
			for (int i = column + 1; i < columnOffsets.length; i++)
				columnOffsets[i] += shiftBy;
		}
	}

	/**
	 * Internally shift row offsets according to row resize, when resizing rows
	 * on touch.
	 * 
	 * @param row
	 *            Row index to shift offsets from
	 * @param shiftBy
	 *            Row height delta in pixels
	 */
	private void shiftRowOffsets(int row, int shiftBy) {
		// Same as shiftColumnOffsets for rows; with no cached offsets nothing moves.
		if (rowOffsets != null) {
			for (int i = row + 1; i < rowOffsets.length; i++)
				rowOffsets[i] += shiftBy;
		}
	}

	/**
	 * Searches for the row at a given y value on the layout, using the cached
	 * row offsets
	 * 
	 * @param y
	 *            Y pixel coordinate measured in the current layout
	 * @return The closest row index
	 */
	private int findRowAt(int y) {
		// Precondition: rowOffsets is not null and has at least one entry; both callers check for
		// null first.
		int low = 0;
		int high = rowOffsets.length - 1;
		int val = rowOffsets[high];
		int mid;

		// Past the last cached top, rows are walked on with raw heights until the running top
		// reaches y, and that row is returned. Last cached row 9 at 180 with height 20 and y 200:
		// val becomes 201 and 10 is returned.
		if (val < y) {
			while (val < y) {
				val += getRowHeightRaw(high) + 1;
				high++;
			}
			return high;
		} else {
			// Binary search keeping rowOffsets[low] <= y < rowOffsets[high]. Offsets [0, 21, 42,
			// 63] and y 30: mid 1 (21) sets low 1, mid 2 (42) sets high 2, the pair is adjacent
			// and 42 > 30, so row 1 is returned.
			boolean end = false;
			while (!end) {
				mid = (low + high) / 2;
				val = rowOffsets[mid];
				if (val == y) {
					end = true;
					high = mid;
				} else {
					if (val <= y) {
						low = mid;
					} else {
						high = mid;
					}
					if (high - low < 2) {
						end = true;
						if (rowOffsets[high] > y)
							high = low;
					} else if (high <= low) {
						end = true;
						high = mid;
					}
				}
			}
		}
		return high;
	}

	/**
	 * Rebuilds column offsets in pixels. Call this whenever layout is
	 * invalidated.
	 */
	protected final void rebuildColumnOffsets() {
		// at least 234 column offsets are cached once the sheet has columns
		int cols = 234;
		// The array is dropped first, so a model with no columns leaves columnOffsets null and the
		// size getters fall back to the model.
		columnOffsets = null;

		if (model != null) {
			int count = model.getColumnCount();
			if (count > 0) {
				if (count >= 234)
					cols = count;
				columnOffsets = new int[cols];
			} else {
				// With a count of zero or less, cols takes that count and the loop below never
				// runs.
				cols = count;
			}
		} else {
			cols = 0;
		}

		int offset = 0;
		for (int i = 0; i < cols; i++) {
			columnOffsets[i] = offset;
			// Widths are in 1/256 of a character: width 2560 with a 7-pixel character gives (17920
			// + 128) / 256 = 70 pixels, plus 1 for the grid line, so the next column starts 71
			// further on.
			offset += (model.getColumnWidth(i, true) * getDefaultCharWidthInPixels() + 128) / 256 + 1;
		}
	}

	/**
	 * Rebuilds row offsets in pixels. Call this whenever layout is invalidated.
	 */
	protected final void rebuildRowOffsets() {
		// Only rows up to getRowCount are cached; getRowY and getRowHeight compute rows past the
		// end from the model.
		rowOffsets = null;
		int offset = 0;
		int rows = 0;

		if (model != null) {
			rows = model.getRowCount();
			if (rows > 0)
				rowOffsets = new int[rows];

			for (int i = 0; i < rows; i++) {
				rowOffsets[i] = offset;
				// Each row takes its raw pixel height, converted from twips at the current zoom,
				// plus one grid pixel.
				offset += getRowHeightRaw(i) + 1;
			}
		}
	}

	/**
	 * In frozen mode, sets the scroll offsets so the freeze line sits two thirds of the way into
	 * the area beside the headings. Freeze row top at 600, view height 900, heading 20: 600 - 880
	 * * 2 / 3 = 14. Negative results become 0; without freezing the offsets are left as they are.
	 */
	private void updateScrollOffsets() {
		if (model != null && model.isFrozen()) {
			int curscrollx = scrollPosX;
			int curscrolly = scrollPosY;
			Rect rect = new Rect(curscrollx, curscrolly, curscrollx + this.getWidth(), curscrolly
					+ this.getHeight());
			// The visible range is found only to size the heading width used below.
			int startRow = findTopRow(rect);
			int endRow = findBottomRow(rect);
			int startCol = findLeftColumn(rect);
			int endCol = findRightColumn(rect);

			CellArea region = new CellArea(startRow, endRow, startCol, endCol);

			int headingHeight = getHeadingRowHeightInPixels();
			int headingWidth = computeHeadingWidth(region);

			int frozenRow = model.getFreezeRow();
			int frozenCol = model.getFreezeColumn();
			int width = this.getWidth();
			int height = this.getHeight();
			scrollOffsetX = 0;
			scrollOffsetY = 0;

			if (frozenRow > 0) {
				scrollOffsetY = getRowY(frozenRow) - (height - headingHeight) * 2 / 3;
				if (scrollOffsetY < 0) {
					scrollOffsetY = 0;
				}
			}

			if (frozenCol > 0) {
				scrollOffsetX = getColumnX(frozenCol) - (width - headingWidth) * 2 / 3;
				if (scrollOffsetX < 0) {
					scrollOffsetX = 0;
				}
			}
		}
	}

	/**
	 * Refer to a cell by its Excel 'name', like A4 or AA12.
	 * 
	 * @param row
	 *            Row index
	 * @param column
	 *            Column index
	 */
	public final String toCellReference(int row, int column) {
		// Row 0, column 0 gives "A1"; row 11, column 26 gives "AA12".
		String rowLabel = Integer.toString(row + 1);
		String colLabel = columnLetters(column);
		return colLabel + rowLabel;
	}

	/**
	 * Select a cell, or a whole row / column when one index is -1
	 * 
	 * @param row
	 *            Row to be selected
	 * @param column
	 *            Column to be selected
	 */
	private void selectCell(int row, int column) {
		// Outside clipboard mode the normal selection moves and the anchor follows. In clipboard
		// mode viewer.clipboardStep routes the pick: step 0 starts rangeSelection, a drag only
		// notifies, step 1 starts secondarySelection, and step 2 leaves clipboard mode and moves
		// the normal selection. Row or column -1 picks a whole column or row, and -1 for both
		// picks everything.
		CellRecord selected = null;

		if (viewer.clipboardMode) {
			// While stretching in clipboard mode, the picked cell becomes the other corner of
			// rangeSelection; secondarySelection only records it.
			if (selectionMode) {
				selected = rangeSelection;
				secondarySelection = new CellRecord();
				secondarySelection.setCell(row, column);
			} else if (viewer.clipboardStep == 0) {
				rangeSelection = null;
				secondarySelection = null;
				rangeSelection = new CellRecord();
				selected = rangeSelection;
				selected.setCell(row, column);

				anchorRow = row;
				anchorCol = column;

				if (row != -1 && column != -1) {
					notifyCellChanged();
				}
			} else if (touchMode == 3) {
				selected = rangeSelection;
				if (row != -1 && column != -1) {
					notifyCellChanged();
				}
			} else if (viewer.clipboardStep == 1) {
				secondarySelection = null;
				secondarySelection = new CellRecord();
				selected = secondarySelection;
				selected.setCell(row, column);
				anchorRow = row;
				anchorCol = column;

				if (row != -1 && column != -1) {
					notifyCellChanged();
				}
			} else if (viewer.clipboardStep == 2) {
				rangeSelection = null;
				secondarySelection = null;
				viewer.clipboardMode = false;
				selected = selection;
				if (row != -1 && column != -1) {
					notifyCellChanged();
				}
				selected.setCell(row, column);
				anchorRow = row;
				anchorCol = column;
			}
		} else {
			selected = selection;
			if (row != -1 && column != -1) {
				notifyCellChanged();
			}
			selected.setCell(row, column);
			anchorRow = row;
			anchorCol = column;
		}
		// Stretching works from the anchor stored by earlier picks, with the new cell as the
		// active one.
		if (selectionMode) {
			extendSelection(anchorRow, anchorCol, row, column, row, column);
		} else if (!viewer.clipboardMode || (rangeSelection != null && rangeSelection.isSingleCell())) {
			CellStyleInfo cr = this.model.getCell(row, column);
			if (cr != null) {
				CellRange mergedArea = cr.mergedRegion;
				if (mergedArea != null) {
					selected.setRange(mergedArea.firstRow, mergedArea.firstColumn, mergedArea.lastRow,
							mergedArea.lastColumn, row, column);
					selected.activeRow = mergedArea.firstRow;
					selected.activeColumn = mergedArea.firstColumn;
				}
			}
		}
	}

	/**
	 * Sorts the two corners so first <= last, sets the range with (row, column) active, then grows
	 * it over merged areas; in clipboard mode the range written is rangeSelection.
	 */
	private void extendSelection(int anchorRow, int anchorCol, int testRow, int testCol, int row, int column) {
		CellRecord selected;
		if (viewer.clipboardMode) {
			selected = rangeSelection;
		} else {
			selected = selection;
		}
		int endCol;
		int endRow;
		int startRow;
		int startCol;

		if (anchorRow > testRow) {
			startRow = testRow;
			endRow = anchorRow;
		} else {
			startRow = anchorRow;
			endRow = testRow;
		}
		if (anchorCol > testCol) {
			startCol = testCol;
			endCol = anchorCol;
		} else {
			startCol = anchorCol;
			endCol = testCol;
		}
		// Arguments run (firstRow, firstColumn, lastRow, lastColumn, activeRow, activeColumn).
		selected.setRange(startRow, startCol, endRow, endCol, row, column);

		// grow the selection so that it covers any merged area it touches
		if (endRow < Integer.MAX_VALUE && endCol < Integer.MAX_VALUE && startRow != -1 && startCol != -1) {
			for (int r = startRow; r <= endRow; r++) {
				for (int c = startCol; c <= endCol; c++) {
					CellStyleInfo cr = this.model.getCell(r, c);
					if (cr != null) {
						CellRange mergedArea = cr.mergedRegion;
						if (mergedArea != null) {
							int mergeStartR = mergedArea.firstRow;
							int mergeStartC = mergedArea.firstColumn;
							int mergeEndR = mergedArea.lastRow;
							int mergeEndC = mergedArea.lastColumn;
							// B2:C3 touching the merged area C3:D5 becomes B2:D5; selections of
							// entire rows or columns are never grown.
							if (!selected.entireRows && !selected.entireColumns) {
								if (mergeStartR < selected.firstRow)
									selected.firstRow = mergeStartR;
								if (mergeStartC < selected.firstColumn)
									selected.firstColumn = mergeStartC;
								if (mergeEndR > selected.lastRow)
									selected.lastRow = mergeEndR;
								if (mergeEndC > selected.lastColumn)
									selected.lastColumn = mergeEndC;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Apply a cell style to the current cell selection
	 * 
	 * @param xfIndex
	 *            Style to apply
	 * @throws IOException
	 */
	public final void applyStyle(CellRef xfIndex) throws IOException {

		// Order for every edit command: open the transaction, record the before state, change the
		// model, record the after state, commit, then refreshLayout so offsets and model caches
		// match the changed sheet.
		model.beginTransaction();
		recordBeforeEdit();
		// CellRange takes (firstRow, lastRow, firstColumn, lastColumn), unlike
		// CellRecord.setRange, which takes row and column pairs.
		model.applyStyle(xfIndex, new CellRange(selection.firstRow, selection.lastRow, selection.firstColumn,
				selection.lastColumn));
		recordAfterEdit();
		model.commitTransaction();

		this.refreshLayout();
	}

	public final void applyStyleFlagged(CellRef xfIndex, boolean flag) throws IOException {

		model.beginTransaction();
		recordBeforeEdit();
		// flag is passed to the model's applyStyleFlag unchanged.
		model.applyStyleFlag(xfIndex, flag, new CellRange(selection.firstRow, selection.lastRow,
				selection.firstColumn, selection.lastColumn));
		recordAfterEdit();
		model.commitTransaction();

		this.refreshLayout();

	}

	/* Stuff intended for ScrollBar interaction */
	@Override
	protected int computeHorizontalScrollRange() {
		// Scroll range grows as the user scrolls: the larger of cachedScrollX and the position,
		// plus one view width and 200 pixels, capped by getMaxScrollX. Cached 1000, position 400,
		// width 800 gives 2000 unless the cap is lower; getMaxScrollX also refreshes
		// cachedScrollX.
		return Math.min(getMaxScrollX(), Math.max(cachedScrollX, scrollPosX) + getWidth() + 200);
	}

	@Override
	protected int computeVerticalScrollRange() {
		return Math.min(getMaxScrollY(), Math.max(cachedScrollY, scrollPosY) + getHeight() + 200);
	}

	/**
	 * Copies the current selection into the clipboard workbook
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 *             if an internal problem occurred
	 */
	public final void loadWorkbook(ExcelClipboard instance) throws FileNotFoundException, IOException {

		// Order matters: the cache is released, a fresh clipboard workbook is loaded, the
		// selection is copied into it, and only then exported.
		instance.releaseCache();
		HssfWorkbook loadedBook = instance.loadWorkbook();
		model.copySelection(loadedBook, this.selection);
		instance.exportClipboard();

	}

	public final void insertCells() throws IOException {

		model.beginTransaction();
		recordBeforeEdit();
		// Whole-row selections skip insertCells, yet the undo records are still written and the
		// transaction committed.
		if (!selection.entireRows) {
			model.insertCells(selection);
		}
		recordAfterEdit();
		model.commitTransaction();
		this.refreshLayout();
	}

	public final void deleteCells() throws IOException {

		model.beginTransaction();
		recordBeforeEdit();
		// Whole-column selections skip deleteCells, with the undo records still written.
		if (!selection.entireColumns) {
			model.deleteCells(selection);
		}
		recordAfterEdit();
		model.commitTransaction();
		this.refreshLayout();
	}

	public final void duplicateSheet() throws IOException {

		model.beginTransaction();
		recordBeforeEdit();
		model.duplicateSheet(this.sheetIndex);
		recordAfterEdit();
		model.commitTransaction();
		this.refreshLayout();
	}

	public final void clearCells() throws IOException {
		// Clears without a transaction or undo records, unlike the other edit commands.
		model.clearCells(selection);
		refreshLayout();
	}

	/**
	 * Renders cell contents on the current graphics context and layout
	 * 
	 * @param canvas
	 *            Current Android graphics context
	 * @param paint
	 *            Current paint to be used when rendering
	 * @param range
	 *            Current visible cells
	 */
	private void drawCells(Canvas canvas, Paint paint, CellArea range) {

		// Without freezing, rows run from the visible top down; with freezing, the frozen rows are
		// drawn first without vertical scroll, then the scrolled rows with minTop set to the
		// bottom of the frozen band so they clip under it. Each drawCellRow returns the next row's
		// top.
		int headingHeight = getHeadingRowHeightInPixels();
		int headingWidth = computeHeadingWidth(range);
		int width = this.getWidth();

		Rect rect = new Rect();
		Rect clipRect = new Rect();
		int i = 0;

		// When the top-left visible cell is in a merged area, drawing starts at the area's first
		// row so merged content is drawn from its real origin.
		if (!model.isFrozen()) {
			int startRow = range.topRow;
			CellStyleInfo cellRecord = model.getCell(startRow, range.leftColumn);
			if (cellRecord != null && cellRecord.mergedRegion != null) {
				startRow = cellRecord.mergedRegion.firstRow;
			}
			// Sheet y minus both scroll amounts, plus the heading height and a 2-pixel border,
			// gives the view y.
			int y = getRowY(startRow) - scrollPosY - scrollOffsetY + 2 + headingHeight;
			for (; startRow <= range.bottomRow; startRow++) {
				y = drawCellRow(startRow, canvas, paint, range, width, headingWidth, rect, clipRect, y, 0, 0);
			}
			canvas.clipRect(clipBounds, Region.Op.REPLACE);
			return;
		}
		// Frozen columns start at xOffset, the view x just right of them, which drawCellRow uses
		// as the left clip of scrolled cells.
		int frozenRowCount = model.getFreezeRow();
		int xOffset = getColumnX(model.getFreezeColumn()) + headingWidth + 2;
		int yOffset = getRowY(0) + headingHeight + 2;
		while (i < frozenRowCount) {
			// A frozen row that ends above the view is skipped, but yOffset still advances past
			// it.
			int ry = getRowHeight(i) + yOffset + 1;
			if (ry < 0) {
				i++;
				yOffset = ry;
				continue;
			}
			yOffset = drawCellRow(i, canvas, paint, range, width, headingWidth, rect, clipRect, yOffset, 0, xOffset);
			i++;
		}

		// Scrolled rows start at the visible top row, never above the frozen ones, and are placed
		// with scrollPosY only.
		int startRow = range.topRow;
		if (startRow >= frozenRowCount) {
			frozenRowCount = startRow;
		}
		CellStyleInfo cellRecord = model.getCell(frozenRowCount, range.leftColumn);
		if (cellRecord != null && cellRecord.mergedRegion != null) {
			frozenRowCount = cellRecord.mergedRegion.firstRow;
		}
		int y = getRowY(frozenRowCount) - scrollPosY + 2 + headingHeight;
		for (; frozenRowCount <= range.bottomRow; frozenRowCount++) {
			y = drawCellRow(frozenRowCount, canvas, paint, range, width, headingWidth, rect, clipRect, y, yOffset,
					xOffset);
		}
		canvas.clipRect(clipBounds, Region.Op.REPLACE);
	}

	/**
	 * Renders cell backgrounds on the current graphics context and layout
	 * 
	 * @param canvas
	 *            Current Android graphics context
	 * @param p
	 *            Current paint to be used when rendering
	 * @param range
	 *            Current visible cells
	 */
	private void drawCellBackgrounds(Canvas canvas, Paint p, CellArea range) {
		// Frozen rows are laid out unscrolled from just below the headings; at the first scrolled
		// row the loop draws every scrolled row from the visible top with frozenBottom as the clip
		// top, then restores the clip and returns.
		int headingHeight = getHeadingRowHeightInPixels();
		int headingWidth = computeHeadingWidth(range);
		Rect rect = new Rect();
		Rect clipRect = new Rect();
		int width = this.getWidth();

		rect.left = 1;
		rect.right = headingWidth + 1;

		boolean frozen = model.isFrozen();
		int frozenRowCount = 0;
		int y = headingHeight + 2;
		int frozenBottom = 0;

		if (frozen) {
			frozenRowCount = model.getFreezeRow();
			// View y of the bottom of the frozen rows; scrolled backgrounds are clipped below it.
			frozenBottom = y + getRowY(frozenRowCount);
		}

		int ry = y;

		for (int i = 0; i < range.bottomRow; i++) {
			if (i >= frozenRowCount) {
				int startRow = range.topRow;
				if (startRow >= frozenRowCount) {
					frozenRowCount = startRow;
				}
				int top = getRowY(frozenRowCount) - scrollPosY + headingHeight + 2;
				for (; frozenRowCount <= range.bottomRow; frozenRowCount++) {
					top = drawCellColumn(frozenRowCount, canvas, p, range, headingWidth, top, rect, clipRect, width,
							frozenBottom);
				}
				canvas.clipRect(clipBounds, Region.Op.REPLACE);
				return;
			}
			// A row that would end above the view is skipped; otherwise its backgrounds are drawn
			// and y moves to the next row.
			int next = getRowHeight(i) + ry + 1;
			if (next < 0)
				ry = next;
			else
				y = drawCellColumn(i, canvas, p, range, headingWidth, y, rect, clipRect, width, 0);
		}
	}

	/*
	 * Draw the freeze pane lines
	 */
	private void drawFreezeLines(Canvas canvas, Paint p, CellArea range) {

		// Lines run one pixel above and left of the first unfrozen row and column, at fixed view
		// positions since frozen panes do not scroll.
		if (model.isFrozen()) {
			int headingHeight = getHeadingRowHeightInPixels();
			int headingWidth = computeHeadingWidth(range);
			int width = this.getWidth();
			int height = this.getHeight();

			int ry = headingHeight + getRowY(model.getFreezeRow()) + 2;
			int cx = getColumnX(model.getFreezeColumn()) + headingWidth + 2;

			paintStyles.applyFreezeLine(p);
			canvas.drawLine(0, ry - 1, width, ry - 1, p);

			canvas.drawLine(cx - 1, 0, cx - 1, height, p);

			// Stored for page up and page down, which subtract the frozen band from the distance
			// scrolled; both are 0 when not frozen.
			frozenColumnsWidth = cx;
			frozenRowsHeight = ry;
		} else {
			frozenColumnsWidth = 0;
			frozenRowsHeight = 0;
		}

	}

	/*
	 * Draw grid
	 */
	private void drawGrid(Canvas canvas, Paint p, CellArea range) {
		// Horizontal lines go at each row's bottom, then vertical lines at each column's right
		// edge, frozen ones first at fixed positions.
		if (model == null || model.isGridVisible()) {
			int headingHeight = getHeadingRowHeightInPixels();
			int headingWidth = computeHeadingWidth(range);
			int width = this.getWidth();
			int height = this.getHeight();
			int frozenRowCount = 0;
			boolean frozen = model.isFrozen();
			int frozenY;

			// Frozen row lines stay fixed, drawn only at or below scrollOffsetY.
			if (frozen) {
				frozenRowCount = model.getFreezeRow();
				frozenY = getRowY(0) + headingHeight + 2;

				for (int i = 0; i < frozenRowCount; i++) {
					frozenY = frozenY + getRowHeight(i) + 1;
					if (frozenY >= scrollOffsetY) {
						paintStyles.applyGridLine(p);
						canvas.drawLine(headingWidth + 2, frozenY - 1, width, frozenY - 1, p);
					}
				}
			} else {
				frozenY = 0;
			}
			int startRow;
			// Starts one row above the visible top, so adding that row's height puts the first
			// line on the top edge of the top visible row.
			if (range.topRow - 1 > 0) {
				startRow = range.topRow - 1;
			} else {
				startRow = 0;
			}
			if (startRow >= frozenRowCount) {
				frozenRowCount = startRow;
			}
			int ry = headingHeight + 2 + getRowY(frozenRowCount) - scrollPosY;
			for (; frozenRowCount <= range.bottomRow; frozenRowCount++) {
				ry += getRowHeight(frozenRowCount) + 1;
				paintStyles.applyGridLine(p);
				// Scrolled lines that would fall inside the frozen band (above frozenY) are
				// skipped.
				if (ry >= frozenY)
					canvas.drawLine(headingWidth + 2, ry - 1, width, ry - 1, p);
			}

			int frozenX;
			int frozenColCount;
			// Vertical lines follow the same pattern: frozen columns fixed, scrolled ones from the
			// visible left column, skipped inside the frozen band.
			if (frozen) {
				frozenColCount = model.getFreezeColumn();
				frozenX = getColumnX(0) + headingWidth + 2;
				for (int i = 0; i < frozenColCount; i++) {
					frozenX += getColumnWidth(i) + 1;
					if (frozenX >= scrollOffsetX) {
						paintStyles.applyGridLine(p);
						canvas.drawLine(frozenX - 1, headingHeight + 2, frozenX - 1, height, p);
					}
				}
			} else {
				frozenColCount = 0;
				frozenX = 0;
			}

			int startCol = range.leftColumn;
			if (startCol >= frozenColCount) {
				frozenColCount = startCol;
			}
			int cx = headingWidth + 2 + getColumnX(frozenColCount) - scrollPosX;
			for (; frozenColCount <= range.rightColumn; frozenColCount++) {
				cx += getColumnWidth(frozenColCount) + 1;
				paintStyles.applyGridLine(p);
				if (cx >= frozenX)
					canvas.drawLine(cx - 1, headingHeight + 2, cx - 1, height, p);
			}
		}
	}

	/*
	 * Draw row and column headings
	 */
	private void drawHeaders(Canvas canvas, Paint paint, CellArea range) {
		// Row headings are laid out from row 0 down to the visible bottom, with scrolled rows
		// shifted by scrollPosY and those ending above the frozen band skipped; then column
		// headings, the active cell's highlight and the corner box.
		StyledCell styledCell = new StyledCell(paintStyles);

		int headingHeight = getHeadingRowHeightInPixels();
		int headingWidth = computeHeadingWidth(range);

		Rect rect = new Rect();
		rect.left = 1;
		rect.right = headingWidth + 1;
		int y = headingHeight + 2;
		int frozenLeft = headingWidth + 2;
		boolean frozenMode = model.isFrozen();
		int frozenTop;
		int frozenRowIndex;
		if (frozenMode) {
			frozenRowIndex = model.getFreezeRow();
			frozenTop = getRowY(model.getFreezeRow()) + 2 + headingHeight;
		} else {
			frozenTop = y;
			frozenRowIndex = 0;
		}
		// Frozen rows get unscrolled headings; at the first row at or past frozenRowIndex, y is
		// shifted by scrollPosY and the inner loop draws the rest.
		for (int r = 0; r <= range.bottomRow; r++) {
			if (r >= frozenRowIndex) {
				y -= scrollPosY;
				if (r < frozenRowIndex) {
					y = headingHeight + 2 + getRowY(frozenRowIndex) - scrollPosY;
					r = frozenRowIndex;
				}
				for (; r <= range.bottomRow; r++) {
					int h = getRowHeight(r);

					rect.top = y;
					rect.bottom = y + h;

					if (rect.bottom >= frozenTop) {
						// A heading that starts inside the frozen band is clipped to begin at its
						// bottom, so it does not cover the frozen row headings.
						if (rect.top < frozenTop) {
							Rect clipRect = new Rect();
							clipRect.left = rect.left - 1;
							clipRect.right = rect.right + 1;

							clipRect.top = frozenTop;
							clipRect.bottom = this.getHeight() + headingHeight;
							canvas.clipRect(clipRect, Region.Op.REPLACE);
						}
						styledCell.setHeading(Integer.toString(r + 1), true,
								highlightSelection && selection.isRowSelected(r));
						styledCell.draw(canvas, paint, rect, this);
						paintStyles.applyHeaderBorder(paint);
						canvas.drawRect(0, y - 1, headingWidth + 1, y + h, paint);
					}
					y = rect.bottom + 1;

				}
				canvas.clipRect(clipBounds, Region.Op.REPLACE);
			} else {
				int h = getRowHeight(r);
				rect.top = y;
				rect.bottom = y + h;
				styledCell.setHeading(Integer.toString(r + 1), true, highlightSelection && selection.isRowSelected(r));
				styledCell.draw(canvas, paint, rect, this);
				paintStyles.applyHeaderBorder(paint);
				canvas.drawRect(0, rect.top - 1, headingWidth + 1, rect.bottom, paint);
				y += h + 1;
			}
		}

		rect.top = 1;
		rect.bottom = headingHeight + 1;
		int x = headingWidth + 2;
		int frozenColIndex;
		if (frozenMode) {
			frozenColIndex = model.getFreezeColumn();
			frozenLeft = getColumnX(frozenColIndex) + 2 + headingWidth;
		} else {
			frozenColIndex = 0;
		}

		// Frozen column headings are drawn unscrolled; at the freeze column, c jumps to the
		// visible left column (but not before the freeze column) and the rest are drawn scrolled.
		for (int c = 0; c <= range.rightColumn; c++) {
			if (c >= frozenColIndex) {
				c = range.leftColumn;
				if (c < frozenColIndex) {
					c = frozenColIndex;
				}
				x = headingWidth + 2 + getColumnX(c) - scrollPosX;
				for (; c <= range.rightColumn; c++) {
					int w = getColumnWidth(c);
					rect.left = x;
					rect.right = x + w;
					if (rect.right >= frozenLeft) {
						// A heading reaching under the frozen columns is clipped to start at their
						// right edge.
						if (rect.left < frozenLeft) {
							Rect clipRect = new Rect();
							clipRect.left = frozenLeft;
							clipRect.right = this.getWidth() + headingWidth + 1;
							clipRect.top = rect.top - 1;
							clipRect.bottom = rect.bottom + 1;
							canvas.clipRect(clipRect, Region.Op.REPLACE);
						}

						styledCell.setHeading(columnLetters(c), false,
								highlightSelection && selection.isColumnSelected(c));
						styledCell.draw(canvas, paint, rect, this);
						paintStyles.applyHeaderBorder(paint);
						canvas.drawRect(x - 1, 0, x + w, headingHeight + 1, paint);
					}
					x = rect.right + 1;

				}
				canvas.clipRect(clipBounds, Region.Op.REPLACE);
				// Once past the right visible column this branch draws the highlight and the
				// corner box, then returns.
				if (c >= range.rightColumn) {
					// highlight the headings of the active cell
					if (highlightSelection) {
						int sx = getColumnX(selection.activeColumn) - scrollPosX + headingWidth + 2;
						int sy = getRowY(selection.activeRow) - scrollPosY + headingHeight + 2;

						int sh = getRowHeight(selection.activeRow);
						int sw = getColumnWidth(selection.activeColumn);
						// In frozen mode the highlight is cut where it passes under the frozen
						// band; an active cell wholly hidden behind it gets size 0 and no
						// highlight.
						if (frozenMode) {
							if (frozenTop > sy) {
								if (sy + sh <= frozenTop) {
									sh = 0;
								} else {
									sh -= frozenTop - sy;
									sy = frozenTop;
								}
							}

							if (frozenLeft > sx) {
								if (sx + sw <= frozenLeft) {
									frozenLeft = sx;
									sw = 0;
								} else {
									sw -= frozenLeft - sx;
								}
							} else {
								// frozenLeft is reused from here on as the x where the column
								// highlight starts.
								frozenLeft = sx;
							}
						} else {
							frozenLeft = sx;
						}
						paintStyles.applyHeaderHighlight(paint);
						if (sh > 0)
							canvas.drawRect(0, sy - 1, headingWidth + 1, sh + sy, paint);
						if (sw > 0)
							canvas.drawRect(frozenLeft - 1, 0, frozenLeft + sw, headingHeight + 1, paint);
					}
					// The corner box is drawn last, over the ends of both heading strips.
					paintStyles.applyHeaderBorder(paint);
					canvas.drawRect(0, 0, headingWidth + 1, headingHeight + 1, paint);
					rect.left = 1;
					rect.right = headingWidth + 1;
					rect.top = 1;
					rect.bottom = headingHeight + 1;
					styledCell.setHeading(null, false, false);
					styledCell.draw(canvas, paint, rect, this);
					canvas.clipRect(clipBounds, Region.Op.REPLACE);
					return;
				}
			} else {
				int w = getColumnWidth(c);
				rect.left = x;
				rect.right = x + w;
				styledCell.setHeading(columnLetters(c), false, highlightSelection && selection.isColumnSelected(c));
				styledCell.draw(canvas, paint, rect, this);
				paintStyles.applyHeaderBorder(paint);
				canvas.drawRect(rect.left, 0, rect.right + 1, headingHeight + 1, paint);
				x += w + 1;
			}
		}
	}

	/**
	 * Draws the contents of row index and returns the next row's top, top + h + 1. The clip spans
	 * the row with one extra pixel each side and never starts above minTop; scrolled cells also
	 * clip from minLeft, the right edge of the frozen columns.
	 */
	private int drawCellRow(int index, Canvas canvas, Paint paint, CellArea range, int width, int headingWidth,
			Rect rect, Rect columnsRect, int top, int minTop, int minLeft) {
		int h = getRowHeight(index);
		int y = top + h + 1;

		rect.top = top;
		rect.bottom = top + h;

		// Cells may draw outside their own rectangle, since text spills into empty neighbours;
		// this rectangle is that wider clip.
		columnsRect.top = top - 1;
		columnsRect.bottom = h + top + 1;

		if (columnsRect.top < minTop) {
			columnsRect.top = minTop;
		}
		int rightLimit;
		if (model.isFrozen()) {
			rightLimit = model.getFreezeColumn();
		} else {
			rightLimit = -1;
		}

		int c = range.leftColumn;
		CellStyleInfo cr = this.model.getCell(index, c);
		if (cr != null && cr.mergedRegion != null && index == cr.mergedRegion.firstRow) {
			c = cr.mergedRegion.firstColumn;
		}

		// Step back over up to 80 blank columns so text from a cell left of the view can spill
		// into it. Left visible column 5 with columns 3 to 5 blank and text in column 2 starts
		// drawing at column 2.
		if (columnsRect.bottom >= minTop) {
			// step back over blank cells that text from the left may overflow into
			int steps = 0;
			for (; c > 0 && model.isBlank(index, c) && steps < 80; c--, steps++) {
			}
			int editX;
			boolean inFrozen;
			// With frozen columns the row starts at column 0, unscrolled, and switches to the
			// scrolled part when it passes the freeze column.
			if (rightLimit > 0) {
				editX = getColumnX(0) + 2 + headingWidth;
				inFrozen = true;
				c = 0;
			} else {
				editX = getColumnX(c) + 2 - scrollPosX - scrollOffsetX + headingWidth;
				inFrozen = false;
			}

			columnsRect.left = editX;

			if (c >= rightLimit && minLeft > columnsRect.left) {
				columnsRect.left = minLeft;
			}

			boolean more = true;
			boolean mergedStart = false;

			HssfRow row = model.getRow(index);
			// Each pass first draws the empty neighbours that cell c may spill into, then draws c
			// clipped from its left edge to the end of that run, so its text can cover them; the
			// pass that finds c past the right visible column still draws that cell and then ends.
			while (more) {
				int cW = getColumnWidth(c);

				more = c <= range.rightColumn;

				columnsRect.right = width;

				canvas.clipRect(columnsRect, Region.Op.REPLACE);
				canvas.clipRect(clipBounds);

				int next = c + 1;
				int nextX = editX + cW + 1;
				/* Draw the empty neighbours the cell text overflows into */
				for (; next <= range.rightColumn && model.canOverflowInto(row, next)
						&& (!inFrozen || next < rightLimit); next++) {
					// In the scrolled part, a spill run that starts left of the view jumps to the
					// left visible column.
					if (!inFrozen && next < range.leftColumn) {
						next = range.leftColumn;
						nextX = getColumnX(next) + headingWidth + 2 - scrollPosX - scrollOffsetX;
					}

					// Right after stepping onto a merged area's first column, no spill run is
					// drawn.
					if (mergedStart) {
						break;
					}

					rect.left = nextX;
					rect.right = nextX + getColumnWidth(next);

					// The neighbour is drawn when its rectangle reaches into the view.
					if (rect.right >= 0 || rect.left < width) {
						CellContent content = this.model.getCellContent(row, index, next, paintStyles,
								unitConverter);
						if (content != null) {
							content.draw(canvas, paint, rect, this);
						}
					}

					nextX = rect.right + 1;
				}
				rect.left = editX;
				rect.right = editX + cW;

				/* Draw the cell content, clipped to the overflow area */
				columnsRect.right = nextX;

				if (columnsRect.right >= columnsRect.left) {
					CellContent content = this.model.getCellContent(row, index, c, paintStyles, unitConverter);
					if (content != null) {
						canvas.clipRect(columnsRect, Region.Op.REPLACE);
						canvas.clipRect(clipBounds);
						content.draw(canvas, paint, rect, this);
					}
				}
				// The next clip starts at the right edge of the cell just drawn.
				columnsRect.left = editX + cW;

				// After drawing a merged area met at the freeze boundary, drawing carries on at
				// the left visible scrolled column.
				if (mergedStart) {
					c = range.leftColumn;
					if (c < rightLimit)
						c = rightLimit;
					mergedStart = false;
					editX = columnsRect.left = getColumnX(c) - scrollPosX + headingWidth + 2;
				} else {
					editX = nextX;
					c = next;
				}

				/* Leaving the frozen columns: continue with the scrolled part */
				if (inFrozen && next >= rightLimit) {
					inFrozen = false;
					c = range.leftColumn;
					if (c < rightLimit) {
						c = rightLimit;
					}
					CellStyleInfo cellRecord = this.model.getCell(index, c);
					if (cellRecord != null && cellRecord.mergedRegion != null
							&& index == cellRecord.mergedRegion.firstRow) {
						c = cellRecord.mergedRegion.firstColumn;
						mergedStart = true;
					}
					editX = columnsRect.left = getColumnX(c) - scrollPosX + headingWidth + 2;
				}

				if (c >= rightLimit && minLeft > columnsRect.left) {
					columnsRect.left = minLeft;
				}
			}
			// Past the right edge, up to 40 columns (or the column count, if larger) are scanned
			// for the first non-empty cell; a right-aligned one may spill leftward into the view,
			// so it is drawn clipped from the left of the cell area to its right edge.
			int guessEnd = model.getColumnCount();
			if (guessEnd <= c + 40) {
				guessEnd = c + 40;
			}
			for (; c <= guessEnd && model.canOverflowInto(row, c); c++) {
			}
			/* A right aligned cell beyond the view may overflow into it */
			if (c <= guessEnd) {
				CellStyleInfo cr0 = this.model.getCell(index, c);
				if (cr0 != null && CellStyleUtil.getAlignment(cr0.getCellStyle()) == 3) {
					rect.right = (rect.left = getColumnX(c) - scrollPosX + headingWidth + 2) + getColumnWidth(c);

					columnsRect.right = rect.right;
					columnsRect.left = this.clipBounds.left + headingWidth + 2;

					CellContent content = model.getCellContent(row, index, c, paintStyles, unitConverter);
					if (content != null && columnsRect.right >= columnsRect.left) {
						canvas.clipRect(columnsRect, Region.Op.REPLACE);
						canvas.clipRect(clipBounds);
						content.draw(canvas, paint, rect, this);
						model.canOverflowInto(row, c);
					}
				}
			}
			return y;
		}

		return y;
	}

	/**
	 * Draws the background of each visible cell in row index and returns the next row's top;
	 * frozen columns come first unscrolled, then the scrolled cells from the left visible column,
	 * clipped to start at the end of the frozen part.
	 */
	private int drawCellColumn(int index, Canvas canvas, Paint paint, CellArea range, int headingWidth, int top,
			Rect rect, Rect columnsRect, int width, int minTop) {
		int h = getRowHeight(index);
		rect.top = top;
		rect.bottom = top + h;

		columnsRect.top = top - 1;
		columnsRect.bottom = top + h + 1;

		if (columnsRect.bottom >= minTop) {
			if (columnsRect.top < minTop) {
				columnsRect.top = minTop;
			}
			int rightLimit;
			if (model.isFrozen()) {
				rightLimit = model.getFreezeColumn();
			} else {
				rightLimit = -1;
			}
			int editCol = range.leftColumn;
			boolean inFrozen;
			int editX;
			// Without frozen columns, drawing starts at the left visible column; with them, at
			// column 0 without horizontal scroll.
			if (rightLimit <= 0) {
				editX = getColumnX(editCol) - scrollPosX + headingWidth + 2;
				inFrozen = false;
			} else {
				editX = getColumnX(0) + headingWidth + 2;
				editCol = 0;
				inFrozen = true;
			}

			columnsRect.left = editX;
			columnsRect.right = width;

			HssfRow row = model.getRow(index);
			int w = getColumnWidth(editCol);
			int minLeft = 0;

			while (true) {
				// On reaching the freeze column, editCol jumps to the left visible column and
				// minLeft keeps the frozen part's right edge as the clip start.
				if (editCol <= range.rightColumn && inFrozen && editCol >= rightLimit) {
					if (editCol < range.leftColumn)
						editCol = range.leftColumn;
					minLeft = columnsRect.left;
					editX = getColumnX(editCol) - scrollPosX + headingWidth + 2;
					inFrozen = false;
				}

				// Cells ending left of minLeft are skipped; the loop ends only once editCol passes
				// the right visible column.
				if (editX + w >= minLeft || editCol > range.rightColumn) {
					if (editCol > range.rightColumn) {
						return h + 1 + top;
					}

					columnsRect.left = editX;
					if (minLeft > columnsRect.left) {
						columnsRect.left = minLeft;
					}

					canvas.clipRect(columnsRect, Region.Op.REPLACE);
					w = getColumnWidth(editCol);
					rect.left = editX;
					rect.right = editX + w;

					CellContent content = this.model.getCellContent(row, index, editCol, paintStyles,
							unitConverter);
					if (content != null) {
						content.drawBackground(canvas, rect);
					}

					columnsRect.left = editX + w;
				}
				// The cell's width plus one grid pixel moves editX to the next column.
				w++;
				editX += w;
				editCol++;
				w = getColumnWidth(editCol);
			}
		}

		return h + 1 + top;
	}

	/**
	 * Draw selection cell if in viewport
	 * 
	 * @param canvas
	 * @param paint
	 * @param range
	 */
	private void drawSelection(Canvas canvas, Paint paint, CellArea range) {

		// Corners are clamped to one cell outside the visible range so a huge selection still
		// gives nearby pixel positions, with its off-screen edges just outside the view.
		if (highlightSelection) {
			boolean frozen = model.isFrozen();
			int frozenRowsCount = 0;
			int frozenColsCount = 0;
			if (frozen) {
				frozenRowsCount = model.getFreezeRow();
				frozenColsCount = model.getFreezeColumn();
			}

			int sty = selection.firstRow;
			if (sty < range.topRow - 1) {
				sty = range.topRow - 1;
			}

			int stx = selection.firstColumn;
			if (stx < range.leftColumn - 1) {
				stx = range.leftColumn - 1;
			}

			int sb = selection.lastRow;
			if (sb > range.bottomRow + 1) {
				sb = range.bottomRow + 1;
			}
			int sr = selection.lastColumn;
			if (sr > range.rightColumn + 1) {
				sr = range.rightColumn + 1;
			}

			// Drawn when the selection meets the visible range, or in frozen mode when part of it
			// lies in the frozen rows or columns, which are always on screen.
			if (selection.intersects(range)
					|| (frozen && selection.firstColumn < frozenColsCount && ((range.topRow <= selection.lastRow
							&& selection.firstRow <= range.bottomRow) || selection.firstRow < frozenRowsCount))
					|| (selection.firstRow < frozenRowsCount && ((range.leftColumn <= selection.lastColumn
							&& selection.firstColumn <= range.rightColumn) || selection.firstColumn < frozenColsCount))) {
				int headingHeight = getHeadingRowHeightInPixels();
				int headingWidth = computeHeadingWidth(range);
				// left, top, right and bottom are cell edges of the first and last rows and
				// columns; the last row's height and last column's width are added when drawing to
				// reach the far edges.
				int rowHeight = getRowHeight(selection.lastRow);
				int columnWidth = getColumnWidth(selection.lastColumn);
				int left;
				int top;
				int right;
				int bottom;
				if (!frozen) {
					left = getColumnX(stx) - scrollPosX + headingWidth + 2;
					top = getRowY(sty) - scrollPosY + headingHeight + 2;
					right = getColumnX(sr) - scrollPosX + headingWidth + 2;
					bottom = getRowY(sb) - scrollPosY + headingHeight + 2;
				} else {
					// A selection starting in frozen columns keeps an unscrolled left edge; one
					// starting past them scrolls.
					if (selection.firstColumn >= frozenColsCount)
						left = getColumnX(stx) - scrollPosX + headingWidth + 2;
					else
						left = getColumnX(stx) + headingWidth + 2;
					int frozenWidth = getColumnX(frozenColsCount) + headingWidth + 2;

					if (selection.lastColumn >= frozenColsCount) {
						right = getColumnX(sr) - scrollPosX + headingWidth + 2;

						// When the right edge scrolls under the frozen columns of a selection that
						// also covers frozen columns, the width is cut by the overlap and the edge
						// pinned to the frozen boundary; a negative width becomes 0.
						if (right < frozenWidth && selection.firstColumn < frozenColsCount) {
							columnWidth = right - frozenWidth + columnWidth;
							if (columnWidth < 0) {
								columnWidth = 0;
							}
							right = frozenWidth;
						}
					} else
						right = getColumnX(sr) + headingWidth + 2;

					if (selection.lastColumn >= frozenColsCount && frozenWidth > right + columnWidth)
						columnWidth = 0;
					// A scrolled left edge under the frozen columns is pushed to their right edge.
					if (selection.firstColumn >= frozenColsCount && frozenWidth > left) {
						left = frozenWidth;
					}

					// vertical
					top = getRowY(frozenRowsCount) + headingHeight + 2;
					// Rows follow the same rules as columns, with the frozen rows' bottom as the
					// boundary.
					int selectionTop;
					if (selection.firstRow >= frozenRowsCount) {
						selectionTop = getRowY(sty) - scrollPosY + headingHeight + 2;
					} else {
						selectionTop = getRowY(sty) + headingHeight + 2;
					}

					if (selection.lastRow >= frozenRowsCount) {
						bottom = getRowY(sb) - scrollPosY + headingHeight + 2;
						if (bottom < top && selection.firstRow < frozenRowsCount) {
							rowHeight = bottom - top + rowHeight;
							if (rowHeight < 0) {
								rowHeight = 0;
							}
							bottom = top;
						}
					} else
						bottom = getRowY(sb) + headingHeight + 2;
					if (selection.lastRow >= frozenRowsCount && top > bottom + rowHeight)
						rowHeight = 0;
					if (selection.firstRow < frozenRowsCount || top <= selectionTop) {
						top = selectionTop;
					}
				}

				// Drawn only when something is left after cutting: an outline one pixel larger,
				// then the border inside it.
				if (top < bottom + rowHeight && left < right + columnWidth) {
					paintStyles.applySelectionOutline(paint);
					canvas.drawRect(left - 1, top - 1, right + columnWidth + 1, bottom + rowHeight + 1, paint);
					paintStyles.applySelectionBorder(paint);
					canvas.drawRect(left - 1, top - 1, right + columnWidth, bottom + rowHeight, paint);
				}
			}

		}

	}

	/**
	 * Draw a copy / paste selection if in viewport
	 * 
	 * @param cellRecord
	 * @param canvas
	 * @param paint
	 * @param range
	 */
	private void drawClipboardSelection(CellRecord cellRecord, Canvas canvas, Paint paint, CellArea range) {
		// Same geometry as drawSelection applied to cellRecord with the clipboard paints; null
		// draws nothing.
		if (cellRecord != null && highlightSelection) {
			boolean frozen = model.isFrozen();
			int frozenRowsCount = 0;
			int frozenColsCount = 0;
			if (frozen) {
				frozenRowsCount = model.getFreezeRow();
				frozenColsCount = model.getFreezeColumn();
			}

			int sty = cellRecord.firstRow;
			if (sty < range.topRow - 1) {
				sty = range.topRow - 1;
			}

			int stx = cellRecord.firstColumn;
			if (stx < range.leftColumn - 1) {
				stx = range.leftColumn - 1;
			}

			int sb = cellRecord.lastRow;
			if (sb > range.bottomRow + 1) {
				sb = range.bottomRow + 1;
			}
			int sr = cellRecord.lastColumn;
			if (sr > range.rightColumn + 1) {
				sr = range.rightColumn + 1;
			}

			if (cellRecord.intersects(range)
					|| (frozen && cellRecord.firstColumn < frozenColsCount && ((range.topRow <= cellRecord.lastRow
							&& cellRecord.firstRow <= range.bottomRow) || cellRecord.firstRow < frozenRowsCount))
					|| (cellRecord.firstRow < frozenRowsCount && ((range.leftColumn <= cellRecord.lastColumn
							&& cellRecord.firstColumn <= range.rightColumn) || cellRecord.firstColumn < frozenColsCount))) {
				int headingHeight = getHeadingRowHeightInPixels();
				int headingWidth = computeHeadingWidth(range);
				int rowHeight = getRowHeight(cellRecord.lastRow);
				int columnWidth = getColumnWidth(cellRecord.lastColumn);
				int left;
				int top;
				int right;
				int bottom;
				if (!frozen) {
					left = getColumnX(stx) - scrollPosX + headingWidth + 2;
					top = getRowY(sty) - scrollPosY + headingHeight + 2;
					right = getColumnX(sr) - scrollPosX + headingWidth + 2;
					bottom = getRowY(sb) - scrollPosY + headingHeight + 2;
				} else {
					if (cellRecord.firstColumn >= frozenColsCount)
						left = getColumnX(stx) - scrollPosX + headingWidth + 2;
					else
						left = getColumnX(stx) + headingWidth + 2;
					int frozenWidth = getColumnX(frozenColsCount) + headingWidth + 2;

					if (cellRecord.lastColumn >= frozenColsCount) {
						right = getColumnX(sr) - scrollPosX + headingWidth + 2;

						if (right < frozenWidth && cellRecord.firstColumn < frozenColsCount) {
							columnWidth = right - frozenWidth + columnWidth;
							if (columnWidth < 0) {
								columnWidth = 0;
							}
							right = frozenWidth;
						}
					} else
						right = getColumnX(sr) + headingWidth + 2;

					if (cellRecord.lastColumn >= frozenColsCount && frozenWidth > right + columnWidth)
						columnWidth = 0;
					if (cellRecord.firstColumn >= frozenColsCount && frozenWidth > left) {
						left = frozenWidth;
					}

					// vertical
					top = getRowY(frozenRowsCount) + headingHeight + 2;
					int selectionTop;
					if (cellRecord.firstRow >= frozenRowsCount) {
						selectionTop = getRowY(sty) - scrollPosY + headingHeight + 2;
					} else {
						selectionTop = getRowY(sty) + headingHeight + 2;
					}

					if (cellRecord.lastRow >= frozenRowsCount) {
						bottom = getRowY(sb) - scrollPosY + headingHeight + 2;
						if (bottom < top && cellRecord.firstRow < frozenRowsCount) {
							rowHeight = bottom - top + rowHeight;
							if (rowHeight < 0) {
								rowHeight = 0;
							}
							bottom = top;
						}
					} else
						bottom = getRowY(sb) + headingHeight + 2;
					if (cellRecord.lastRow >= frozenRowsCount && top > bottom + rowHeight)
						rowHeight = 0;
					if (cellRecord.firstRow < frozenRowsCount || top <= selectionTop) {
						top = selectionTop;
					}
				}

				if (top < bottom + rowHeight && left < right + columnWidth) {
					paintStyles.applyClipboardOutline(paint);
					canvas.drawRect(left - 1, top - 1, right + columnWidth + 1, bottom + rowHeight + 1, paint);
					paintStyles.applyClipboardBorder(paint);
					canvas.drawRect(left - 1, top - 1, right + columnWidth, bottom + rowHeight, paint);
				}
			}

		}

	}

	/**
	 * Compute a pixel anchor from a drawing anchor, whose offsets are measured
	 * in 1/1024 of the column width and 1/256 of the row height
	 * 
	 * @param anchor
	 *            Anchor of a drawing object
	 * @return Anchor with offsets in pixels
	 */
	private HssfClientAnchor scaleAnchor(HssfClientAnchor anchor) {
		// dx1 512 in an 80-pixel column gives 40 pixels; dy1 128 in a 20-pixel row gives 10. The
		// returned anchor keeps its cells and holds pixel offsets.
		int startWidth = getColumnWidth(anchor.col1);
		int startHeight = getRowHeight(anchor.row1);
		int endWidth = getColumnWidth(anchor.col2);
		int endHeight = getRowHeight(anchor.row2);

		int l = (int) (startWidth * (anchor.dx1 / (1024.0f)));
		int t = (int) (startHeight * (anchor.dy1 / (256.0f)));
		int r = (int) (endWidth * (anchor.dx2 / (1024.0f)));
		int b = (int) (endHeight * (anchor.dy2 / (256.0f)));
		return new HssfClientAnchor(l, t, r, b, anchor.col1, anchor.row1, anchor.col2, anchor.row2);
	}

	/**
	 * Coordinates are sheet pixels plus heading size. In frozen mode anything reaching into the
	 * frozen band counts as visible; otherwise the rectangle is tested against the lefts and tops
	 * of the visible range's first and last cells.
	 */
	private boolean isRectVisible(int left, int top, int right, int bottom, CellArea lastRange) {
		boolean visible = true;
		if (model.isFrozen()) {
			int frozenRows = model.getFreezeRow();
			int frozenCols = model.getFreezeColumn();

			int headingHeight = getHeadingRowHeightInPixels();
			int headingWidth = computeHeadingWidth(lastRange);

			int frozenWidth = getColumnX(frozenCols) + headingWidth;
			int frozenHeight = getRowY(frozenRows) + headingHeight;

			if (right < frozenWidth || bottom < frozenHeight || left < frozenWidth || top < frozenHeight) {
				return visible;
			}
		}

		int startLeft = getColumnX(lastRange.leftColumn);
		int startTop = getRowY(lastRange.topRow);
		int endLeft = getColumnX(lastRange.rightColumn);
		int endTop = getRowY(lastRange.bottomRow);

		// When the visible range starts and ends on the same column or row, getRight() or
		// getBottom() is added to widen the bound.
		int maxLeft = startLeft == endLeft ? endLeft + getRight() : endLeft;
		int maxTop = startTop == endTop ? endTop + getBottom() : endTop;

		if (left > maxLeft || top > maxTop || right < startLeft || bottom < startTop) {
			visible = false;
		}
		return visible;
	}

	/**
	 * Rebuilds both lists from the sheet's drawing, in the order of drawing.shapes; with no
	 * drawing both stay empty.
	 */
	private void getChartsAndPictures() {
		charts.clear();
		pictures.clear();
		HssfPatriarch drawing = model.getSheet().getDrawing();
		if (drawing != null) {
			for (HssfShape direc : drawing.shapes) {
				if (direc instanceof HssfChartShape) {
					HssfChartShape chart = (HssfChartShape) direc;
					// Only chart shapes whose shapeType is 5 are kept.
					if (chart.shapeType == 5)
						charts.add(chart);
				}
				if (direc instanceof HssfPicture) {
					HssfPicture shape = (HssfPicture) direc;
					pictures.add(shape);
				}

			}
		}
	}

	/**
	 * Render all charts whose anchor lies in the current visible cells range
	 * 
	 * @param canvas
	 * @param lastRange
	 */
	private void drawCharts(Canvas canvas, CellArea lastRange) {
		// The loop runs over sheet.charts, and charts.get(i) must hold the anchor of
		// sheet.getChart(i), so the shape list needs at least as many entries.
		HssfSheet sheet = model.getSheet();
		if (sheet != null) {
			ArrayList<ChartModel> chartSheets = sheet.charts;
			if ((chartSheets == null) || (chartSheets.size() == 0)) {
				return;
			}

			for (int i = 0; i < chartSheets.size(); i++) {
				HssfClientAnchor anchor = (HssfClientAnchor) charts.get(i).anchor;
				ChartModel chart = sheet.getChart(i);
				// The anchor is stored on the chart model before its series are bound.
				chart.worksheetBinding = anchor;
				HssfClientAnchor newAnchor = scaleAnchor(anchor);

				short startCol = newAnchor.col1;
				int startRow = newAnchor.row1;
				int dx = newAnchor.dx1;
				int dy = newAnchor.dy1;
				short endCol = newAnchor.col2;
				int endRow = newAnchor.row2;
				int anchorOffX1 = newAnchor.dx2;
				int anchorOffY1 = newAnchor.dy2;
				int headingWidth = computeHeadingWidth(lastRange);
				int headingHeight = getHeadingRowHeightInPixels();
				// Bounds are in sheet pixels including heading size; scroll is subtracted per pane
				// when drawing.
				int left = getColumnX(startCol) + headingWidth + dx;
				int right = getColumnX(endCol) + headingWidth + anchorOffX1;
				int top = getRowY(startRow) + headingHeight + dy;
				int bottom = getRowY(endRow) + headingHeight + anchorOffY1;
				if (isRectVisible(left, top, right, bottom, lastRange)) {
					this.chartRenderer.bindSeries(getWorkBook(), chart, getSheetIndex());
					// Without freezing, one pass clipped to the area beside the headings, offset
					// by both scrolls; frozen panes need four passes, each with only the scroll
					// that pane has.
					if (!model.isFrozen()) {
						canvas.clipRect(new Rect(headingWidth, headingHeight, this.getWidth(), this.getHeight()),
								Region.Op.REPLACE);
						chartRenderer.setBounds(new Rect(left - scrollPosX, top - scrollPosY, right - scrollPosX,
								bottom - scrollPosY));
						chartRenderer.draw(canvas);
					} else {
						// drawn once for each of the four freeze panes
						int rows = model.getFreezeRow();
						int columns = model.getFreezeColumn();
						int headingHeight1 = getHeadingRowHeightInPixels();
						int headingWidth1 = computeHeadingWidth(lastRange);
						int right1 = getColumnX(columns) + headingWidth1;
						int bottom1 = getRowY(rows) + headingHeight1;

						// top left
						canvas.clipRect(new Rect(headingWidth1, headingHeight1, right1, bottom1), Region.Op.REPLACE);
						chartRenderer.setBounds(new Rect(left, top, right, bottom));
						chartRenderer.draw(canvas);
						// top right
						canvas.clipRect(new Rect(right1, headingHeight1, this.getWidth(), bottom1), Region.Op.REPLACE);
						chartRenderer.setBounds(new Rect(left - scrollPosX, top, right - scrollPosX, bottom));
						chartRenderer.draw(canvas);
						// bottom left
						canvas.clipRect(new Rect(headingWidth1, bottom1, right1, this.getHeight()), Region.Op.REPLACE);
						chartRenderer.setBounds(new Rect(left, top - scrollPosY, right, bottom - scrollPosY));
						chartRenderer.draw(canvas);
						// bottom right
						canvas.clipRect(new Rect(right1, bottom1, this.getWidth(), this.getHeight()),
								Region.Op.REPLACE);
						chartRenderer.setBounds(new Rect(left - scrollPosX, top - scrollPosY, right - scrollPosX,
								bottom - scrollPosY));
						chartRenderer.draw(canvas);
						canvas.clipRect(clipBounds, Region.Op.REPLACE);
					}
				}
			}
		}
	}

	/**
	 * Renders the pictures whose anchor lies in the current visible cells range
	 * 
	 * @param canvas
	 *            Current Canvas to be used to render the pictures
	 * @param paint
	 *            Paint object to use with Canvas
	 * @param range
	 *            Visible cell area bounds
	 */
	private void drawPictures(Canvas canvas, Paint paint, CellArea range) {
		// Each visible picture's bytes are decoded and scaled on every draw, then drawn like the
		// charts: one pass without freezing, four pane-clipped passes with it.
		if (pictures.size() != 0) {
			for (int i = 0; i < pictures.size(); i++) {
				HssfPicture shape = pictures.get(i);
				HssfClientAnchor anchor = (HssfClientAnchor) shape.anchor;
				HssfPictureData data = shape.getPictureData();
				HssfClientAnchor newAnchor = scaleAnchor(anchor);
				short startCol = newAnchor.col1;
				int startRow = newAnchor.row1;
				int dx = newAnchor.dx1;
				int dy = newAnchor.dy1;
				short endCol = newAnchor.col2;
				int endRow = newAnchor.row2;
				int anchorOffX1 = newAnchor.dx2;
				int anchorOffY1 = newAnchor.dy2;
				int headingWidth = computeHeadingWidth(range);
				int headingHeight = getHeadingRowHeightInPixels();
				float left = getColumnX(startCol) + headingWidth + dx;
				float right = getColumnX(endCol) + headingWidth + anchorOffX1;
				float top = getRowY(startRow) + headingHeight + dy;
				float bottom = anchorOffY1 + (getRowY(endRow) + headingHeight);

				if (isRectVisible((int) left, (int) top, (int) right, (int) bottom, range)) {

					// Picture formats 2 and 3 go through ImageDecoder at their own bounds; the
					// rest through BitmapFactory. A failed decode leaves bmp null and nothing is
					// drawn.
					byte[] imgData = data.blipRecord.getData();
					ByteArrayInputStream stream = new ByteArrayInputStream(imgData);
					Bitmap bmp;
					// formats 2 and 3 are vector pictures decoded by ImageDecoder
					switch (data.getFormat()) {
					case 2:
					case 3:
						bmp = null;
						try {
							ImageDecoder decoder = new ImageDecoder(stream);
							Rect rect = decoder.getBounds();
							// A fresh Options has inJustDecodeBounds false and inSampleSize 0, so
							// the decoder's bounds are used unscaled.
							BitmapFactory.Options opts = new BitmapFactory.Options();
							if ((rect.width() != 0 && rect.height() != 0) || opts.inJustDecodeBounds) {
								opts.outWidth = rect.width();
								opts.outHeight = rect.height();
							}
							if (!opts.inJustDecodeBounds) {
								int width = opts.outWidth;
								int height = opts.outHeight;

								if (opts.inSampleSize > 1) {
									width /= opts.inSampleSize;
									height /= opts.inSampleSize;
								}

								bmp = decoder.decode(width, height, new BitmapDecodeOptions(opts, getContext()
										.getResources().getDisplayMetrics().ydpi));
								break;
							}
							bmp = null;
						} catch (IOException e) {
						}
						break;
					default:
						BitmapFactory.Options opts = new BitmapFactory.Options();
						bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, opts);
						break;
					}

					if (bmp != null) {
						Bitmap tempbitmap = null;
						// The bitmap is stretched to the anchor rectangle; a zero width or height
						// skips drawing.
						if ((int) (bottom - top) != 0 && (int) (right - left) != 0) {
							tempbitmap = Bitmap.createScaledBitmap(bmp, (int) (right - left), (int) (bottom - top),
									true);
						}
						boolean isFrozen = model.isFrozen();
						if (tempbitmap != null) {
							if (!isFrozen) {
								canvas.clipRect(new Rect(computeHeadingWidth(range), getHeadingRowHeightInPixels(),
										this.getWidth(), this.getHeight()));
								canvas.drawBitmap(tempbitmap, left - scrollPosX, top - scrollPosY, paint);
							} else {
								// drawn once for each of the four freeze panes
								int rows = model.getFreezeRow();
								int columns = model.getFreezeColumn();
								int headingHeight1 = getHeadingRowHeightInPixels();
								int headingWidth1 = computeHeadingWidth(range);
								int right1 = getColumnX(columns) + headingWidth1;
								int bottom1 = getRowY(rows) + headingHeight1;

								// top left
								canvas.clipRect(new Rect(headingWidth1, headingHeight1, right1, bottom1));
								canvas.drawBitmap(tempbitmap, left, top, paint);
								// top right
								canvas.clipRect(new Rect(right1, headingHeight1, this.getWidth(), bottom1),
										Region.Op.REPLACE);
								canvas.drawBitmap(tempbitmap, left - scrollPosX, top, paint);
								// bottom left
								canvas.clipRect(new Rect(headingWidth1, bottom1, right1, this.getHeight()),
										Region.Op.REPLACE);
								canvas.drawBitmap(tempbitmap, left, top - scrollPosY, paint);
								// bottom right
								canvas.clipRect(new Rect(right1, bottom1, this.getWidth(), this.getHeight()),
										Region.Op.REPLACE);
								canvas.drawBitmap(tempbitmap, left - scrollPosX, top - scrollPosY, paint);
								canvas.clipRect(clipBounds, Region.Op.REPLACE);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Rename the current sheet
	 * 
	 * @param inputBuffer
	 *            New sheet name
	 * @throws IOException
	 *             if an internal exception occurs
	 */
	public final void renameSheet(String inputBuffer) throws IOException {
		// Renames the sheet at sheetIndex inside an undoable transaction.
		model.beginTransaction();
		recordBeforeEdit();
		model.renameSheet(this.sheetIndex, inputBuffer);
		recordAfterEdit();
		model.commitTransaction();
		refreshLayout();
	}

	/**
	 * Maps a sheet x to the column containing it by summing width + 1 per column. Widths of 70 and
	 * x = 150: running edges 71, 142, 213 pass x at the third column, so column 2 is returned.
	 */
	private int columnIndexAt(int x) {
		int col = 0;
		int frozCol;

		// In frozen mode an x inside the frozen columns returns the first unfrozen column.
		if (model.isFrozen()) {
			frozCol = model.getFreezeColumn();
			int xx = 0;
			for (; col < frozCol; col++) {
				xx += getColumnWidth(col) + 1;
			}
			if (xx < x) {
				frozCol = col;
				while (xx < x) {
					xx += getColumnWidth(frozCol) + 1;
					frozCol++;
				}
				if (frozCol != 0)
					frozCol--;
				return frozCol;
			}
			return frozCol;
		}
		frozCol = 0;
		while (col < x) {
			col += getColumnWidth(frozCol) + 1;
			frozCol++;
		}
		if (frozCol != 0)
			frozCol--;
		return frozCol;
	}

	/**
	 * Finds the column under a touch position; when the position is near a
	 * column border, remembers that column for resizing
	 */
	private int findColumnAtPixel(int x) {
		// Maps a touch x beside the headings to a column and, while colResizeIndex is -1, catches
		// a border: within 30 pixels and within half of the column on that side of it. Column 0 70
		// wide ends at 71; x 75 with column 1 70 wide gives colResizeIndex 0 and resizeDelta 4.
		int col = 0;

		if (model.isFrozen()) {
			int frozCol = model.getFreezeColumn();
			int xx = 0;
			int j = 0;
			while (j < frozCol) {
				xx += getColumnWidth(j) + 1;
				// && binds tighter than ||: one test for a touch right of the border, one for left
				// of it, and both require colResizeIndex == -1, so the first border caught is
				// kept.
				if (x - xx > 0 && Math.abs(x - xx) <= getColumnWidth(j + 1) / 2 && Math.abs(x - xx) <= 30
						&& colResizeIndex == -1 || x - xx < 0 && Math.abs(x - xx) <= getColumnWidth(j) / 2
						&& Math.abs(x - xx) <= 30 && colResizeIndex == -1) {
					resizeDelta = x - xx;
					colResizeIndex = j;
				}
				j++;
				if (xx >= x)
					break;
			}
			// After the frozen columns, the walk continues with x shifted by scrollPosX.
			int xS = scrollPosX + x;
			while (xx < xS) {
				xx += getColumnWidth(j) + 1;
				if (xS - xx > 0 && Math.abs(xS - xx) <= getColumnWidth(j + 1) / 2 && Math.abs(xS - xx) <= 30
						&& colResizeIndex == -1 || xS - xx < 0 && Math.abs(xS - xx) <= getColumnWidth(j) / 2
						&& Math.abs(xS - xx) <= 30 && colResizeIndex == -1) {
					resizeDelta = xS - xx;
					colResizeIndex = j;
				}
				j++;
			}
			if (j != 0)
				col = j - 1;
			return col;
		}
		// Unfrozen: the whole walk uses x plus scrollPosX, and the column before the first edge
		// past it is returned.
		int xS = x + scrollPosX;
		int xx = 0;
		int c = 0;
		do {
			xx += getColumnWidth(c) + 1;
			if (xS - xx > 0 && Math.abs(xS - xx) <= getColumnWidth(c + 1) / 2 && Math.abs(xS - xx) <= 30
					&& colResizeIndex == -1 || xS - xx < 0 && Math.abs(xS - xx) <= getColumnWidth(c) / 2
					&& Math.abs(xS - xx) <= 30 && colResizeIndex == -1) {
				resizeDelta = xS - xx;
				colResizeIndex = c;
			}
			c++;
		} while (xx < xS);
		if (c != 0)
			col = c - 1;
		return col;
	}

	/**
	 * Maps a sheet y to a row; with cached offsets the lookup goes through findRowAt.
	 */
	private int rowIndexAt(int y) {
		int row = 0;
		if (model.isFrozen()) {
			int rows = model.getFreezeRow();
			int yy;
			if (rowOffsets == null) {
				yy = 0;
				for (; row < rows; row++) {
					yy += getRowHeight(row) + 1;
				}
			} else {
				yy = getRowY(rows);
			}
			if (yy < y) {
				if (rowOffsets == null) {
					while (yy < y) {
						yy += getRowHeight(row) + 1;
						row++;
					}
					return row;
				}
				row = findRowAt(y);
			}
		} else {
			// Without cached offsets rows are walked with height + 1; y 30 with 20-pixel rows
			// passes edges 21 and 42, so row 1 is returned.
			if (rowOffsets == null) {
				int yy = 0;
				while (yy < y) {
					yy += getRowHeight(row) + 1;
					row++;
				}
				if (row != 0)
					row--;
				return row;
			}
			row = findRowAt(y);
		}
		return row;
	}

	/**
	 * Finds the row under a touch position; when the position is near a row
	 * border, remembers that row for resizing
	 */
	private int findRowAtPixel(int y) {
		// Row twin of findColumnAtPixel: the same 30-pixel and half-height rules catch a row
		// border into rowResizeIndex and resizeDelta while rowResizeIndex is -1.
		int result = 0;
		if (model.isFrozen()) {
			int rows = model.getFreezeRow();
			int j = 0;
			int ry = 0;
			while (j < rows) {
				ry += getRowHeight(j) + 1;
				if (y - ry > 0 && Math.abs(y - ry) <= getRowHeight(j + 1) / 2 && Math.abs(y - ry) <= 30
						&& rowResizeIndex == -1 || y - ry < 0 && Math.abs(y - ry) <= getRowHeight(j) / 2
						&& Math.abs(y - ry) <= 30 && rowResizeIndex == -1) {
					resizeDelta = y - ry;
					rowResizeIndex = j;
				}
				j++;
				if (ry >= y)
					break;
			}
			int yS = scrollPosY + y;
			while (ry < yS) {
				ry += getRowHeight(j) + 1;
				if (yS - ry > 0 && Math.abs(yS - ry) <= getRowHeight(j + 1) / 2 && Math.abs(yS - ry) <= 30
						&& rowResizeIndex == -1 || yS - ry < 0 && Math.abs(yS - ry) <= getRowHeight(j) / 2
						&& Math.abs(yS - ry) <= 30 && rowResizeIndex == -1) {
					resizeDelta = yS - ry;
					rowResizeIndex = j;
				}
				j++;
			}
			if (j != 0)
				result = j - 1;
			return result;
		}
		int yS = y + scrollPosY;
		int row = 0;
		int yy = 0;
		do {
			yy += getRowHeight(row) + 1;
			if (yS - yy > 0 && Math.abs(yS - yy) <= getRowHeight(row + 1) / 2 && Math.abs(yS - yy) <= 30
					&& rowResizeIndex == -1 || yS - yy < 0 && Math.abs(yS - yy) <= getRowHeight(row) / 2
					&& Math.abs(yS - yy) <= 30 && rowResizeIndex == -1) {
				resizeDelta = yS - yy;
				rowResizeIndex = row;
			}
			row++;
		} while (yy < yS);
		if (row != 0)
			result = row - 1;
		return result;
	}

	// x relative to the whole spreadsheet
	private int findLeftColumn(Rect frame) {
		return columnIndexAt(frame.left);
	}

	// y relative to the whole spreadsheet
	private int findTopRow(Rect frame) {
		return rowIndexAt(frame.top);
	}

	// x relative to the whole spreadsheet
	private int findRightColumn(Rect frame) {
		return columnIndexAt(frame.right);
	}

	// y relative to the whole spreadsheet
	private int findBottomRow(Rect frame) {
		return rowIndexAt(frame.bottom);
	}

	public final void freezeColumns() throws IOException {
		// Freezes at the first selected column; no repaint and no dirty flag here.
		model.freezeColumns(this.selection.firstColumn);
	}

	@Override
	public final void setScrollMode(boolean both, boolean y, boolean x) {
		// Both false folds the offsets into the plain scroll position; both true moves the
		// position of each named axis into its offset and starts that pane at 0. scrollPosY 300
		// with y set gives scrollOffsetY 300 and scrollPosY 0.
		if (!both) {
			scrollPosX += scrollOffsetX;
			scrollPosY += scrollOffsetY;
			scrollOffsetX = 0;
			scrollOffsetY = 0;
		} else {
			if (y) {
				scrollOffsetY = scrollPosY;
				scrollPosY = 0;
			}
			if (x) {
				scrollOffsetX = scrollPosX;
				scrollPosX = 0;
			}
		}
		invalidate();

	}

	public final void freezeRows() throws IOException {
		model.freezeRows(this.selection.firstRow);
		dirty = true;
	}

	public final void freezePanes() throws IOException {
		// The selection's first cell becomes the first unfrozen one; the current scroll moves into
		// the offsets and the plain scroll starts at 0.
		model.freezePanes(selection.firstRow, selection.firstColumn);
		scrollOffsetX = scrollPosX;
		scrollOffsetY = scrollPosY;
		scrollPosX = 0;
		scrollPosY = 0;
		invalidate();
		dirty = true;
	}

	public HssfSheet getActiveSheet() {
		return model.getSheet();
	}

	public int getActiveSheetIdx() {
		// Gives 0 when no workbook is set.
		return workBook != null ? workBook.getSheetIndex(model.getSheet()) : 0;
	}

	public final CellStyleInfo getCell(int row, int column) {
		return model.getCell(row, column);
	}

	/**
	 * useCachedType shows a formula by the type of its cached result; editable chooses
	 * getFormulaText over getCellFormula for formulas. A null cell gives "".
	 */
	private static String getCellText(CellStyleInfo cell, boolean useCachedType, boolean editable) {
		String text;
		if (cell != null) {
			int type = cell.cellType;
			switch (type == 2 && useCachedType ? cell.getCachedResultType() : type) {
			case 0: {
				CellStringResolver resolver = new CellStringResolver();
				text = !CellUtils.isDateFormatted(cell) ? resolver.formatRawValue(cell) : resolver
						.formatCellValue(cell);
				break;
			}
			case 1:
				text = cell.getRichStringValue().toString();
				break;
			case 2:
				text = editable ? "=" + cell.getFormulaText() : "=" + cell.getCellFormula();
				break;
			case 3:
				text = "";
				break;
			case 4:
				text = !cell.getBooleanValue() ? "false" : "true";
				break;
			case 5:
				text = FormulaUtil.getErrorText(cell.getErrorValue());
				break;
			default:
				text = "";
				break;
			}
		} else {
			text = "";
		}
		return text;
	}

	/**
	 * Measures the width needed by a cell's text, in 1/256 of the default
	 * character width
	 */
	public final float measureColumnWidth(TextPaint paint, DensityConverter converter, int row, int column,
			boolean unused) {
		// Text width in 1/256 of the default character, half a character rounded up: 70 pixels
		// with a 7-pixel character gives (70 + 3.5) / 7 * 256 = 2688. Cells with no text give 0.
		CellStyleInfo cell = this.model.getCell(row, column);
		if (cell != null) {
			String text = getCellText(cell, true, false);
			if (text != null) {
				CellRef style = cell.getCellStyle();
				if (workBook != null) {
					CellStyle font = CellStyleUtil.getFont(style, workBook);
					// Typeface styles 0 to 3 are normal, bold, italic and bold italic; a bold
					// weight of 700 counts as bold.
					paint.setTypeface(700 != font.getBoldWeight()
							? !font.fontRecord.isItalic() ? Typeface.create(font.getFontName(), 0) : Typeface.create(
									font.getFontName(), 2)
							: !font.fontRecord.isItalic() ? Typeface.create(font.getFontName(), 1) : Typeface.create(
									font.getFontName(), 3));
					paint.setTextSize(converter.pointsToPixels(font.getFontHeightInPoints()));
				} else {
					paint.setTypeface(Typeface.DEFAULT);
					paint.setTextSize(12.0F);
				}
				int length = text.length();
				Rect rect = new Rect();
				if (length > 0) {
					paint.getTextBounds(text, 0, length, rect);
					float charWidth = getDefaultCharWidthInPixels();
					return (rect.width() + charWidth / 2.0F) / charWidth * 256.0F;
				}
			}
		}
		return 0.0F;
	}

	/** Column label such as A, Z, AA */
	private static String columnLetters(int column) {
		// Letters are written right to left as a base-26 count from A: 25 is Z, 26 is AA, 701 is
		// ZZ.
		if (column >= 26) {
			StringBuilder builder = new StringBuilder();
			for (; column >= 0; column = column / 26 - 1) {
				builder.insert(0, (char) (column % 26 + 65));
			}
			return builder.toString();
		}
		return Character.toString((char) (column + 65));
	}

	/** Screen x position of a column's left border */
	public final int getColumnLeft(int column) {
		// View x of a column's left edge; frozen columns are not shifted by scrollPosX. The
		// heading width comes from the currently visible range, found on each call.
		int columnX = getColumnX(column);
		int frozenCols = model.isFrozen() ? model.getFreezeColumn() : -1;
		int startX = scrollPosX + scrollOffsetX;
		int startY = scrollPosY + scrollOffsetY;
		Rect rect = new Rect(startX, startY, getWidth() + startX, getHeight() + startY);
		int headingWidth = computeHeadingWidth(new CellArea(findTopRow(rect), findBottomRow(rect),
				findLeftColumn(rect), findRightColumn(rect)));
		return frozenCols <= column ? headingWidth - scrollPosX + 2 + columnX : headingWidth + 2 + columnX;
	}

	/**
	 * Cached columns take their width from the gap to the next offset minus the grid pixel; the
	 * last two cached columns and those past the cache are computed from the model. With a cache,
	 * a negative column gives 0.
	 */
	public final int getColumnWidth(int column) {
		int width = 0;
		if (columnOffsets != null) {
			if (column >= 0) {
				width = column < columnOffsets.length - 2 ? columnOffsets[column + 1] - columnOffsets[column] - 1
						: (model.getColumnWidth(column, true) * getDefaultCharWidthInPixels() + 128) / 256;
			}
		} else {
			width = (model.getColumnWidth(column, true) * getDefaultCharWidthInPixels() + 128) / 256;
		}
		return width;
	}

	/**
	 * Past the cache, x is extended from the last cached offset by width + 1 per column; no cache,
	 * a negative column or Integer.MAX_VALUE give 0.
	 */
	private int getColumnX(int column) {
		int x = 0;
		if (column != Integer.MAX_VALUE && columnOffsets != null && column >= 0) {
			if (column >= columnOffsets.length) {
				x = columnOffsets[columnOffsets.length - 1];
				for (int i = columnOffsets.length - 1; i < column; i++) {
					x = getColumnWidth(i) + 1 + x;
				}
				return x;
			}
			x = columnOffsets[column];
		}
		return x;
	}

	public CharSequence getCopyText() {
		return model.getSelectionText(selection, paintStyles, unitConverter);
	}

	public final String getSelectedCellText(boolean editable) {
		// Text of the active cell, not the first selected one; formulas come with "=" and without
		// cached-type lookup.
		int row = selection.activeRow;
		int col = selection.activeColumn;
		return getCellText(model.getCell(row, col), false, editable);
	}

	private int getDefaultCharWidthInPixels() {
		// Measured once from "0" in the heading paint and cached until resetCachedSizes; column
		// widths and offsets all depend on it.
		if (defaultCharWidthCache == -1) {
			Paint paint = new Paint();
			paintStyles.applyHeaderText(paint);
			defaultCharWidthCache = (int) (paint.measureText("0") + 0.5);
		}
		return defaultCharWidthCache;
	}

	public int getFreezeCol() {
		// Both freeze getters give 0 when the sheet is not frozen.
		return !model.isFrozen() ? 0 : model.getFreezeColumn();
	}

	public int getFreezeRow() {
		return !model.isFrozen() ? 0 : model.getFreezeRow();
	}

	/** Width of the row heading column, enough for the digits of the last visible row */
	private int computeHeadingWidth(CellArea range) {
		// Two to five digit widths by the last visible row index, plus 5 pixels: with a 7-pixel
		// character and bottomRow 250, 21 + 5 = 26. lastHeadingColumnWidth keeps the value without
		// the 5.
		if (range.bottomRow >= 100) {
			if (range.bottomRow >= 1000) {
				if (range.bottomRow >= 10000) {
					lastHeadingColumnWidth = getDefaultCharWidthInPixels() * 5;
				} else {
					lastHeadingColumnWidth = getDefaultCharWidthInPixels() << 2;
				}
			} else {
				lastHeadingColumnWidth = getDefaultCharWidthInPixels() * 3;
			}
		} else {
			lastHeadingColumnWidth = getDefaultCharWidthInPixels() << 1;
		}
		return lastHeadingColumnWidth + 5;
	}

	protected int getHeadingRowHeightInPixels() {
		// Height from font top to bottom of the heading paint, cached until resetCachedSizes.
		if (headingRowHeightCache == -1) {
			Paint paint = new Paint();
			paintStyles.applyHeaderText(paint);
			Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
			headingRowHeightCache = fontMetricsInt.bottom - fontMetricsInt.top;
		}
		return headingRowHeightCache;
	}

	protected int getLastHeadingColumnWidth() {
		return lastHeadingColumnWidth;
	}

	protected int getLastHeadingRowHeight() {
		return headingRowHeightCache;
	}

	@Override
	public int getMaxScrollX() {
		int columns;
		// Only while cachedScrollX is -1 are the used columns summed; after that columns and width
		// are 0 and all 256 columns are estimated from column 0's width.
		if (cachedScrollX == -1) {
			columns = model.getColumnCount();
		} else {
			columns = 0;
		}
		int width = 0;
		for (int i = 0; i < columns; i++) {
			width += getColumnWidth(i) + 1;
		}
		if (width >= getWidth()) {
			cachedScrollX = width - (getWidth() << 1) / 3;
		} else {
			cachedScrollX = 0;
		}
		// Columns past the used ones, up to 256, are estimated at the width of the first unused
		// column. Ten used columns of 70 on a 600-pixel view: cachedScrollX = 710 - 400 = 310, and
		// the limit is (width of column 10 + 1) * 246 + 710 - 600.
		int remaining = 255 - columns + 1;
		maxScrollXValue = (getColumnWidth(columns) + 1) * remaining + width - getWidth();
		return maxScrollXValue;
	}

	@Override
	public int getMaxScrollY() {
		// Row twin of getMaxScrollX, estimating up to 65536 rows from the first unused row's
		// height.
		int rows;
		if (cachedScrollY == -1) {
			rows = model.getRowCount();
		} else {
			rows = 0;
		}
		int height = 0;
		for (int i = 0; i < rows; i++) {
			height += getRowHeight(i) + 1;
		}
		if (height >= getHeight()) {
			cachedScrollY = height - (getHeight() << 1) / 3;
		} else {
			cachedScrollY = 0;
		}
		int remaining = 65535 - rows + 1;
		maxScrollYValue = (getRowHeight(rows) + 1) * remaining + height - getHeight();
		return maxScrollYValue;
	}

	public final int getRowHeight(int row) {
		// Cached rows take their height from the offset gap minus 1; the last two cached rows and
		// those past the cache come from the model in twips; with a cache, a negative row gives 0.
		return rowOffsets != null ? row >= 0 ? row < rowOffsets.length - 2 ? rowOffsets[row + 1]
				- rowOffsets[row] - 1 : unitConverter.twipsToPixels(model.getRowHeight(row, true)) : 0
				: unitConverter.twipsToPixels(model.getRowHeight(row, true));
	}

	private int getRowHeightRaw(int row) {
		// Always reads the model, bypassing the cache; used while building offsets and after a
		// drag resize.
		return unitConverter.twipsToPixels(model.getRowHeight(row, true));
	}

	/** Screen y position of a row's top border */
	public final int getRowTop(int row) {
		// View y of a row's top edge; frozen rows are not shifted by scrollPosY.
		int rowY = getRowY(row);
		int frozenRows = model.isFrozen() ? model.getFreezeRow() : -1;
		int headingRowHeightInPixels = getHeadingRowHeightInPixels();
		return frozenRows <= row ? headingRowHeightInPixels + 2 - scrollPosY + rowY : headingRowHeightInPixels + 2
				+ rowY;
	}

	private int getRowY(int row) {
		int y = 0;
		// Past the cache, y is extended from the last cached top by height + 1 per row; no cache,
		// a negative row or Integer.MAX_VALUE give 0.
		if (row < Integer.MAX_VALUE && rowOffsets != null && row >= 0) {
			if (row < rowOffsets.length) {
				y = rowOffsets[row];
			} else {
				y = rowOffsets[rowOffsets.length - 1];
				for (int i = rowOffsets.length - 1; i < row; i++) {
					y = getRowHeight(i) + 1 + y;
				}
			}
		}
		return y;
	}

	/**
	 * Obtain current cell selection
	 * 
	 * @return The selected cells
	 */
	public CellRecord getSelection() {
		return selection;
	}

	/**
	 * Obtain current cell style
	 * 
	 * @return A new style like the first selected cell's, or the default style, for a format dialog
	 *         or panel to change without changing the other cells that share the style
	 */
	public CellRef getSelectionStyle() {
		CellRef style;
		int row = selection.firstRow;
		int col = selection.firstColumn;
		// Cells outside columns 0 to 254 or rows 0 to 65534, or with no record, use the workbook's
		// default style; a workbook must be set.
		boolean validCell = model != null && row >= 0 && col >= 0 && col < 255 && row < 65535;
		if (validCell) {
			CellStyleInfo record = this.model.getCell(selection.firstRow, selection.firstColumn);

			if (record != null)
				style = record.getCellStyle();
			else
				style = workBook.getCellStyleAt(HssfWorkbook.getDefaultStyleIndex());
		} else {
			style = workBook.getCellStyleAt(HssfWorkbook.getDefaultStyleIndex());
		}
		return workBook.importStyle(style);
	}

	public HssfSheet getSheet() {
		return model.getSheet();
	}

	public TableViewState getTableViewState() {
		TableViewState tableState = new TableViewState();
		tableState.sheetIndex = getActiveSheetIdx();
		// The selection is cloned so later moves do not change a recorded undo state.
		tableState.selection = (CellRecord) selection.clone();
		return tableState;
	}

	private void notifyListener() {
		// Only a comment with text is reported; cells without one send nothing, so the listener
		// keeps the previous comment.
		CellStyleInfo record = this.model.getCell(selection.firstRow, selection.firstColumn);

		if (record != null) {
			HssfComment comment = record.getCellComment();
			if (comment != null && comment.text != null) {
				cellListener.onCommentChanged(comment.text.toString());
			}
		}

	}

	/**
	 * Check whether this layout refers to a sheet with frozen panes
	 */
	public final boolean isFrozen() {
		return model.isFrozen();
	}

	public final void hideColumn() throws IOException {
		model.beginTransaction();
		recordBeforeEdit();
		// Only the first selected column is hidden.
		model.hideColumn(selection.firstColumn);
		recordAfterEdit();
		model.commitTransaction();
		refreshLayout();
	}

	public final void hideRow() throws IOException {
		model.beginTransaction();
		recordBeforeEdit();
		model.hideRow(selection.firstRow);
		recordAfterEdit();
		model.commitTransaction();
		refreshLayout();
	}

	public final void mergeCells() throws IOException {
		model.beginTransaction();
		recordBeforeEdit();
		// The whole selection becomes one merged area inside an undoable transaction.
		CellRange region = new CellRange(selection.firstRow, selection.lastRow, selection.firstColumn,
				selection.lastColumn);
		model.mergeCells(region);
		recordAfterEdit();
		model.commitTransaction();
		refreshLayout();
	}

	public final void unmergeCells() throws IOException {
		model.beginTransaction();
		recordBeforeEdit();
		CellRange region = new CellRange(selection.firstRow, selection.lastRow, selection.firstColumn,
				selection.lastColumn);
		model.unmergeCells(region);
		recordAfterEdit();
		model.commitTransaction();
		refreshLayout();
	}

	/**
	 * Drops the cached pixel sizes, so that they are recalculated on next use.
	 */
	public final void resetCachedSizes() {
		defaultCharWidthCache = -1;
		headingRowHeightCache = -1;
		cachedScrollX = -1;
		cachedScrollY = -1;
	}

	private void resetCaches() {
		// Clears the pixel caches and the model's caches, needed when the zoom changes every size.
		resetCachedSizes();
		model.clearCaches();
	}

	public final void refreshLayout() {
		// Offsets are rebuilt before the sheet layout update and cache clearing, then the view
		// redraws; the character width and heading caches are kept.
		rebuildRowOffsets();
		rebuildColumnOffsets();
		this.getSheet().updateLayout();
		model.clearCaches();
		invalidate();
	}

	@Override
	public final void onDataChanged() {
		// Full reset for new data: pixel caches, scroll back to the origin, offsets rebuilt, then
		// frozen-pane offsets recomputed from the new offsets.
		resetCachedSizes();
		scrollPosX = 0;
		scrollPosY = 0;
		scrollOffsetX = 0;
		scrollOffsetY = 0;
		postInvalidate();
		rebuildRowOffsets();
		rebuildColumnOffsets();
		updateScrollOffsets();
	}

	/**
	 * Scrolls so that the selected range and the active cell are visible
	 * 
	 * @return whether the view scrolled
	 */
	public final boolean ensureCellVisible(int height, int width) {
		// Two passes: the whole selection range against the given height and width, then the
		// active cell against the view's own size. Bottom or right edges are pulled 3 pixels
		// inside the area beside the headings; top or left edges are kept clear of the frozen band
		// (k, j), and win because they are checked second.
		boolean atLeastOneChange = false;
		if (model != null) {
			int rtPos = getRowY(selection.firstRow) - scrollOffsetY;
			int cxPos = getColumnX(selection.firstColumn) - scrollOffsetX;
			int fe = getRowY(selection.lastRow) - scrollOffsetY;
			int fy = getColumnX(selection.lastColumn) - scrollOffsetX;
			int rh = getRowHeight(selection.lastRow);
			int rs = getColumnWidth(selection.lastColumn);
			boolean flag = false;
			boolean flag1 = model.isFrozen();
			int j = 0;
			int k = 0;
			// j and k, the frozen band's size, apply only when the range reaches past the frozen
			// columns or rows.
			if (flag1) {
				int i = model.getFreezeColumn();
				int frozenRowCount1 = model.getFreezeRow();

				if (selection.lastColumn >= i)
					j = getColumnX(i) - scrollOffsetX;
				if (selection.lastRow >= frozenRowCount1)
					k = getRowY(frozenRowCount1) - scrollOffsetY;
			}

			// Row bottom at 1000, scrollPosY 0, height 600 and heading 20: 1000 > 577, so
			// scrollPosY becomes 1000 - 600 + 23 = 423.
			if (fe + rh > scrollPosY + height - getHeadingRowHeightInPixels() - 3) {
				scrollPosY = fe + rh - height + getHeadingRowHeightInPixels() + 3;
				flag = true;
			}
			if (rtPos < scrollPosY + k) {
				scrollPosY = rtPos - k;
				flag = true;
			}
			if (fy + rs > scrollPosX + width - getLastHeadingColumnWidth() - 3) {
				scrollPosX = fy + rs - width + getLastHeadingColumnWidth() + 3;
				flag = true;
			}
			if (cxPos < scrollPosX + j) {
				scrollPosX = cxPos - j;
				flag = true;
			}
			atLeastOneChange = flag;

			// The second pass uses the cached heading height and width from the last draw.
			int row = selection.activeRow;
			int col = selection.activeColumn;

			rtPos = getRowY(row) - scrollOffsetY;
			cxPos = getColumnX(col) - scrollOffsetX;
			rh = getRowHeight(row);
			rs = getColumnWidth(col);
			flag = false;
			flag1 = model.isFrozen();
			j = 0;
			k = 0;
			if (flag1) {
				int i = model.getFreezeColumn();
				int frozenRowCount1 = model.getFreezeRow();
				if (col >= i)
					j = getColumnX(i) - scrollOffsetX;
				if (row >= frozenRowCount1)
					k = getRowY(frozenRowCount1) - scrollOffsetY;
			}

			if (rtPos + rh > scrollPosY + getHeight() - getLastHeadingRowHeight() - 3) {
				scrollPosY = (rtPos + rh) - getHeight() + getLastHeadingRowHeight() + 3;
				flag = true;
			}
			if (rtPos < scrollPosY + k) {
				scrollPosY = rtPos - k;
				flag = true;
			}
			if (cxPos + rs > scrollPosX + getWidth() - getLastHeadingColumnWidth() - 3) {
				scrollPosX = (cxPos + rs) - getWidth() + getLastHeadingColumnWidth() + 3;
				flag = true;
			}
			if (cxPos < scrollPosX + j) {
				scrollPosX = cxPos - j;
				flag = true;
			}
			if (flag) {
				updateScrollbars();
				invalidate();
			}

			atLeastOneChange |= flag;

			// updateScrollbars and invalidate may run twice when the second pass also scrolled.
			if (atLeastOneChange) {
				updateScrollbars();
				invalidate();
			}
		}

		return atLeastOneChange;

	}

	/**
	 * Shift-held moves toggle selectionMode so the move stretches from the anchor; the toggle at
	 * the end restores the earlier mode. Always returns true.
	 */
	private boolean moveSelection(int dx, int dy, boolean doing) {
		boolean result = false;
		if (doing) {
			selectionMode = !selectionMode;
		}

		// Hidden rows and columns are skipped; walking off an edge gives -1, 256 or 65536, which
		// selectCell takes as is.
		int row = findColumnSkipHidden(selection.activeRow, dy, true);
		int column = findColumnSkipHidden(selection.activeColumn, dx, false);
		selectCell(row, column);
		int h = getRowHeight(row);
		int w = getColumnWidth(column);

		// The range pass gets half the view plus half the cell as its area, so a move downward is
		// brought into the upper half of the view.
		if (!ensureCellVisible(getHeight() / 2 + h / 2, getWidth() / 2 + w / 2)) {
			invalidate();
		}
		if (doing) {
			selectionMode = !selectionMode ? true : result;
		}
		notifyListener();

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The visible range uses scroll plus offset; layers are painted in order, background,
		// grid, backgrounds, text, selection, clipboard outlines, headings, charts, pictures,
		// resize guides and freeze lines, each over the last.
		int startX = scrollPosX + scrollOffsetX;
		int startY = scrollPosY + scrollOffsetY;
		Rect clip = new Rect(startX, startY, startX + this.getWidth(), startY + this.getHeight());

		int startRow = findTopRow(clip);
		int endRow = findBottomRow(clip);
		int startCol = findLeftColumn(clip);
		int endCol = findRightColumn(clip);

		CellArea visibleRegion = new CellArea(startRow, endRow, startCol, endCol);
		updatePadding(visibleRegion);

		Paint paint = new Paint();

		paintStyles.applyBackground(paint);
		// Shifted back to view coordinates, the clip is always (0, 0, width, height), and
		// clipBounds keeps it for the drawing methods.
		clip.offset(-startX, -startY);

		clipBounds.set(clip);

		canvas.clipRect(clip);
		canvas.drawRect(clip, paint);

		drawGrid(canvas, paint, visibleRegion);
		drawCellBackgrounds(canvas, paint, visibleRegion);
		drawCells(canvas, paint, visibleRegion);
		drawSelection(canvas, paint, visibleRegion);

		if (viewer.clipboardMode) {
			if (viewer.clipboardStep == 1) {
				drawClipboardSelection(rangeSelection, canvas, paint, visibleRegion);
			} else if (viewer.clipboardStep == 2) {
				drawClipboardSelection(rangeSelection, canvas, paint, visibleRegion);
				drawClipboardSelection(secondarySelection, canvas, paint, visibleRegion);
			}
		}
		if (headerVisible)
			drawHeaders(canvas, paint, visibleRegion);

		drawCharts(canvas, visibleRegion);
		drawPictures(canvas, paint, visibleRegion);

		// resize guide lines
		if (rowResizeIndex >= 0) {
			paintStyles.applyFreezeLine(paint);
			int width = getWidth();
			canvas.drawLine(0, downY - 1, width, downY - 1, paint);
		}

		if (colResizeIndex >= 0) {
			paintStyles.applyFreezeLine(paint);
			int height = getHeight();
			canvas.drawLine(downX - 1, 0, downX - 1, height, paint);
		}

		drawFreezeLines(canvas, paint, visibleRegion);

		// Leaves the clip on the cell area beside the headings once drawing ends.
		canvas.clipRect(new Rect(computeHeadingWidth(visibleRegion), getHeadingRowHeightInPixels(), getWidth(),
				getHeight()), Region.Op.REPLACE);
		lastDrawnRange = visibleRegion;
		lastDrawnRect = clip;

	}

	/** Key events on this TableView layout */
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		boolean handled;
		switch (key) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// column -1
			handled = moveSelection(-event.getRepeatCount() - 1, 0, event.isShiftPressed());
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// column +1
			handled = moveSelection(event.getRepeatCount() + 1, 0, event.isShiftPressed());
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// row -1
			handled = moveSelection(0, -event.getRepeatCount() - 1, event.isShiftPressed());
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// row +1
			handled = moveSelection(0, event.getRepeatCount() + 1, event.isShiftPressed());
			break;
		default:
			handled = false;
			break;
		}
		if (!handled) {
			// zoomin/zoomout
			if (key == KeyCodes.KEY_ZOOM) {
				if (!event.isShiftPressed())
					setZoom(zoomPercent + 25);
				else
					setZoom(zoomPercent - 25);
				handled = true;
			} else if (key == KeyCodes.KEY_PAGE_UP) {
				// Page up scrolls by the last drawn height minus the frozen band and selects the
				// row now under the selection's old view y; lastDrawnRect must already be set by a
				// draw.
				int y = getRowTop(selection.firstRow);
				scrollBy(0, -(lastDrawnRect.height() - frozenRowsHeight));
				selectCellAndScroll(findRowAtPixel(y), selection.firstColumn);
				handled = true;
			} else if (key == KeyCodes.KEY_PAGE_DOWN) {
				int y = getRowTop(selection.firstRow);
				// Page down keeps y below the frozen band so the row found is a scrolled one.
				if (y < frozenRowsHeight) {
					y = frozenRowsHeight + 2;
				}
				scrollBy(0, lastDrawnRect.height() - frozenRowsHeight);
				selectCellAndScroll(findRowAtPixel(y), selection.firstColumn);
				handled = true;
			}
		}

		if (!handled) {
			handled = super.onKeyDown(key, event);
		}
		// The listener gets the active cell text after every key, handled or not.
		CellManagementListener cellListener2 = this.cellListener;
		String a2 = getSelectedCellText(true);
		getCurrentCellPosition();
		cellListener2.onCellTextChanged(a2);
		notifyListener();
		return handled;
	}

	/** Must invalidate view when this TableView changes its size */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (oldw == 0) {
			// A sheet shown before the first layout places its frozen panes by the view's size now.
			updateScrollOffsets();
		}

		// New size invalidates the cached scroll limits and heading sizes; the selection is then
		// scrolled back into view.
		resetCachedSizes();
		ensureCellVisible(h, w);
		invalidate();
	}

	@Override
	public void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touchMode 0 means undecided: a move past touchSlop picks row resize (1), column resize
		// (2), range drag (3) or scroll by the parent (4), and the lift acts on that choice;
		// colResizeIndex and rowResizeIndex return to -2 on every lift.
		boolean handled = false;
		boolean result = true;
		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
		// Down records the point and takes focus, then passes the event on so scrolling can start.
		case MotionEvent.ACTION_DOWN:
			touchMode = 0;
			downX = (int) x;
			downY = (int) y;
			requestFocus();
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_UP:
			// A tap: the top strip selects a whole column, or all when it is also in the left
			// strip; the left strip selects a whole row; any other spot selects the cell. Both
			// strips are tested against the heading row height.
			if (touchMode == 0) {
				final int hRight = getLastHeadingColumnWidth();
				final int hLeft = getLastHeadingRowHeight();

				final int column = findColumnAtPixel((int) (x - hRight));
				final int row = findRowAtPixel((int) (y - hLeft));
				// The touch point is converted by the heading size stored at the last draw.
				if (y >= 0 && y <= getHeadingRowHeightInPixels()) {
					if (x >= 0 && x <= getHeadingRowHeightInPixels()) {
						selectCell(-1, -1);
					} else
						selectCell(-1, column);
					if (!viewer.clipboardMode) {
						getCurrentCellPosition();
						cellListener.onCellTextChanged("");
					}
				} else if (x >= 0 && x <= getHeadingRowHeightInPixels()) {
					selectCell(row, -1);
					if (!viewer.clipboardMode) {
						getCurrentCellPosition();
						cellListener.onCellTextChanged("");
					}
				} else {
					selectCell(row, column);
					if (!viewer.clipboardMode) {
						String a2 = getSelectedCellText(true);
						getCurrentCellPosition();
						cellListener.onCellTextChanged(a2);
						notifyListener();
					}
					// two taps on the same row within a second open the cell editor
					clickCount++;
					if (clickCount == 1) {
						firstClickTime = System.currentTimeMillis();
						firstClickRow = row;
					} else if (clickCount == 2) {
						secondClickTime = System.currentTimeMillis();
						secondClickRow = row;
						if ((secondClickTime - firstClickTime <= 1000) && (firstClickRow == secondClickRow)) {
							viewer.openCellEditor();
							viewer.showEditBar();
						}
						clickCount = 0;
					}
				}
				postInvalidate();
				handled = true;
			} else if (touchMode == 3) {
				if (viewer.clipboardMode) {
					final int column2 = findColumnAtPixel((int) (x - getLastHeadingColumnWidth()));
					selectCell(findRowAtPixel((int) (y - getLastHeadingRowHeight())), column2);
				} else {
					// A dragged range is reported as a tapped cell is, with the drag's end active.
					cellListener.onCellTextChanged(getSelectedCellText(true));
				}
			} else {
				downX = 0;
				downY = 0;
				// Ending a resize: recordResize stores the base size for undo; if it throws and no
				// TableViewListener is set, the resize state is cleared.
				if (colResizeIndex < -1) {
					if (rowResizeIndex < -1) {
						touchMode = 0;
						postInvalidate();
					} else {
						try {
							this.model.recordResize(true, rowResizeIndex, resizeBaseSize);
						} catch (Throwable t) {
							if (this.tableViewListener == null) {
								rowResizeIndex = -2;
								resizeBaseSize = -1;
							}
						}
					}
				} else {
					try {
						this.model.recordResize(false, colResizeIndex, resizeBaseSize);
					} catch (Throwable t) {
						if (this.tableViewListener == null) {
							colResizeIndex = -2;
							resizeBaseSize = -1;
						}
					}
				}
				postInvalidate();
			}
			colResizeIndex = -2;
			rowResizeIndex = -2;
			resizeBaseSize = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Row drag: the new height is the old one plus the movement minus resizeDelta, never
			// below the heading height, stored in twips.
			if (touchMode == 1) {
				int row = rowResizeIndex;
				int roundY = Math.round(y - downY);
				int oldSize = getRowHeight(row);
				cachedScrollY = -1;
				int resizeBoundedSize = roundY - resizeDelta;
				int newSize = oldSize + resizeBoundedSize;
				if (newSize <= getHeadingRowHeightInPixels()) {
					newSize = getHeadingRowHeightInPixels();
				}
				this.model.setRowHeight(row, unitConverter.pixelsToTwips(newSize));
				// The model keeps whole points, rounded down: the later rows move by the height it
				// took, not by the pixels asked for, or they part from the model's heights and the
				// next drag misses its border.
				shiftRowOffsets(rowResizeIndex, getRowHeightRaw(row) - oldSize);
				downY = getRowY(rowResizeIndex + 1);
				if (model.isFrozen() && model.getFreezeRow() > rowResizeIndex)
					downY -= scrollOffsetY;
				else
					downY -= scrollPosY + scrollOffsetY;
				downY += getHeadingRowHeightInPixels() + 2;
				postInvalidate();
				handled = true;
				break;
			}
			// Column drag: at least two character widths; stored in 1/256 character units. With a
			// 7-pixel character, 100 pixels give 100 * 256 / 7 = 3657.
			if (touchMode == 2) {
				int column = colResizeIndex;
				int roundX = Math.round(x - downX);
				int oldSize = getColumnWidth(column);
				cachedScrollX = -1;
				int resizeBoundedSize = roundX - resizeDelta;
				int newSize = oldSize + resizeBoundedSize;
				// columns are at least two characters wide
				int minSize = getDefaultCharWidthInPixels() * 2;
				if (newSize <= minSize) {
					resizeBoundedSize = minSize - oldSize;
				} else {
					minSize = newSize;
				}
				int newWidth = minSize * 256 / getDefaultCharWidthInPixels();
				this.model.setColumnWidth(column, newWidth);

				// Later offsets move by the requested pixel change, or by minSize minus oldSize
				// when the minimum applied.
				shiftColumnOffsets(column, resizeBoundedSize);
				downX = getColumnX(colResizeIndex + 1);
				if (model.isFrozen() && model.getFreezeColumn() > colResizeIndex)
					downX -= scrollOffsetX;
				else
					downX -= scrollPosX + scrollOffsetX;
				downX += 2;
				downX += resizeOffset;
				postInvalidate();
				handled = true;
				break;
			}
			// Range drag stretches from the anchor set when the drag began.
			if (touchMode == 3) {
				final int column = findColumnAtPixel((int) (x - getLastHeadingColumnWidth()));
				final int row = findRowAtPixel((int) (y - getLastHeadingRowHeight()));
				extendSelection(anchorRow, anchorCol, row, column, row, column);
				postInvalidate();
				handled = true;
				break;
			}
			if (touchMode == 4) {
				return super.onTouchEvent(event);
			}

			// decide whether the drag resizes a row / column, extends the selection or scrolls
			if (touchMode == 0) {
				float dx = Math.abs(x - downX);
				float dy = Math.abs(y - downY);

				// Distance compared squared: with touchSlop 12 the drag must exceed 144 in dx² +
				// dy².
				if (dx * dx + dy * dy > touchSlop * touchSlop) {
					// A drag in the top strip arms column border catching and one in the left
					// strip arms row border catching; the pixel searches below record the caught
					// border.
					if (y >= 0 && y <= getHeadingRowHeightInPixels())
						colResizeIndex = -1;

					if (x >= 0 && x <= getHeadingRowHeightInPixels())
						rowResizeIndex = -1;
					final int column = findColumnAtPixel(downX - getLastHeadingColumnWidth());
					final int row = findRowAtPixel(downY - getLastHeadingRowHeight());

					// A caught row border moves the guide to that border and saves the row's
					// height in twips for undo.
					if (rowResizeIndex >= 0) {
						downY = getRowY(rowResizeIndex + 1);
						if (model.isFrozen() && model.getFreezeRow() > rowResizeIndex)
							downY -= scrollOffsetY;
						else
							downY -= scrollPosY + scrollOffsetY;
						downY += 2;
						downY += getHeadingRowHeightInPixels();
						resizeBaseSize = getRowHeight(rowResizeIndex);
						resizeBaseSize = unitConverter.pixelsToTwips(resizeBaseSize);
						touchMode = 1;
						handled = true;
						break;
					}
					if (colResizeIndex >= 0) {
						downX = getColumnX(colResizeIndex + 1);
						if (model.isFrozen() && model.getFreezeColumn() > colResizeIndex)
							downX -= scrollOffsetX;
						else
							downX -= scrollOffsetX + scrollPosX;
						downX += 2;

						int freezeScroll = scrollPosX + scrollOffsetX;
						int topFreezeScroll = scrollPosY + scrollOffsetY;
						Rect frame = new Rect(freezeScroll, topFreezeScroll, freezeScroll + getWidth(),
								topFreezeScroll + getHeight());
						int startRow = findTopRow(frame);
						int endRow = findBottomRow(frame);
						int startCol = findLeftColumn(frame);
						int endCol = findRightColumn(frame);
						// Heading width of the visible range is stored so later moves and
						// onColumnResize place the guide in view coordinates.
						resizeOffset = computeHeadingWidth(new CellArea(startRow, endRow, startCol, endCol));
						downX += resizeOffset;
						resizeBaseSize = getColumnWidth(colResizeIndex);
						resizeBaseSize = resizeBaseSize * 256 / getDefaultCharWidthInPixels();
						touchMode = 2;
						handled = true;
						break;
					}
					// A drag from the selection's last cell, or from rangeSelection's last cell,
					// starts stretching from its first cell; any other drag goes to the parent as
					// a scroll.
					if (selection.lastColumn == column && selection.lastRow == row && !selectionMode) {
						touchMode = 3;
						anchorRow = selection.firstRow;
						anchorCol = selection.firstColumn;
						handled = true;
						break;
					}
					if (rangeSelection != null && rangeSelection.lastColumn == column
							&& rangeSelection.lastRow == row && !selectionMode) {
						touchMode = 3;
						anchorRow = rangeSelection.firstRow;
						anchorCol = rangeSelection.firstColumn;
						handled = true;
						break;
					}
					touchMode = 4;
				}
			}
			break;
		default:
			break;
		}
		if (!handled)
			result = super.onTouchEvent(event);
		return result;
	}

	/**
	 * Paste the clipboard workbook at the current selection
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 *             if an internal problem occurred
	 */
	public final void pasteFromClipboard(ExcelClipboard instance) throws FileNotFoundException, IOException {
		try {
			// The clipboard's clip range must match the selection's shape: entire columns only
			// onto entire columns, entire rows only onto entire rows.
			HssfWorkbook loadedBook = instance.loadWorkbook();
			CellRange dstRange = loadedBook.getSheetAt(0).getClipRange();

			if (dstRange.isEntireColumns() && !selection.entireColumns || dstRange.isEntireRows()
					&& !selection.entireRows) {
				throw new ExcelRuntimeException();
			}

			model.beginTransaction();
			recordBeforeEdit();
			model.pasteWorkbook(loadedBook, this.selection.firstRow, this.selection.firstColumn);
			recordAfterEdit();
			model.commitTransaction();
			instance.close();
			refreshLayout();
		} catch (Throwable t) {
			// Any failure, including that shape check, rolls back and is rethrown wrapped in
			// RuntimeException; the clipboard is closed in the finally block as well.
			model.rollbackTransaction();
			throw new RuntimeException(t);
		} finally {
			instance.close();
		}
	}

	public final void pasteText(CharSequence data) {
		// Text is pasted only at a single-cell selection, starting at that cell.
		if (!selection.isSingleCell()) {
			throw new ExcelRuntimeException();
		}
		try {
			model.beginTransaction();
			recordBeforeEdit();
			model.pasteText(data, selection.firstRow, selection.firstColumn);
			recordAfterEdit();
			model.commitTransaction();
			refreshLayout();
		} catch (Throwable t) {
			model.rollbackTransaction();
			throw new RuntimeException(t);
		}
	}

	public final void replace(SearchOptions opt) throws IOException {
		try {
			model.beginTransaction();
			recordBeforeEdit();
			// Replaces only at the position stored by an earlier findNext or findPrevious; flags
			// counts the replacements from zero.
			opt.flags = 0;
			replaceInCell(opt);
			// Committed only when at least one replacement was counted, else rolled back.
			if (opt.flags > 0) {
				recordAfterEdit();
				model.commitTransaction();
			} else {
				model.rollbackTransaction();
			}

			refreshLayout();
		} catch (Throwable t) {
			model.rollbackTransaction();
			throw new RuntimeException("Exception");
		}
	}

	public final void replaceAll(SearchOptions s) throws IOException {
		try {
			// One transaction covers all replacements; s.flags is not reset here, so the caller
			// starts it at 0.
			model.beginTransaction();

			recordBeforeEdit();

			while (true) {
				// Each search starts at the stored position, including that cell.
				findNext(s);

				if (s.resultKind != 1) {
					refreshLayout();
					break;
				}

				replaceInCell(s);

				// Steps one column past the replaced cell so the next search does not stop on it
				// again.
				s.matchColumn++;
				if (s.resultKind != 1) {
					refreshLayout();
					break;
				}
			}

			// Nothing replaced means the transaction is rolled back and no undo record is added.
			if (s.flags > 0) {
				recordAfterEdit();
				model.commitTransaction();
			} else {
				model.rollbackTransaction();
			}
		} catch (Throwable t) {
			model.rollbackTransaction();
			throw new RuntimeException(t);
		}

	}

	@Override
	public final void onColumnResize(boolean row, int index, short ps) {
		// Workbook callback for a size change: ps is 1/256 character units for a column (512 with
		// a 7-pixel character is 14 pixels) or twips for a row, and later offsets and the guide
		// line move by it.
		if (!row) {
			int xS = getDefaultCharWidthInPixels() * ps / 256;
			cachedScrollX = -1;
			shiftColumnOffsets(index, xS);
			downX = getColumnX(index + 1);
			if (model.isFrozen() && model.getFreezeColumn() > index)
				downX -= scrollOffsetX;
			else
				downX -= scrollPosX + scrollOffsetX;
			downX += 2;
			downX += resizeOffset;

		} else {
			cachedScrollY = -1;
			shiftRowOffsets(index, (short) unitConverter.twipsToPixels(ps));
			downY = getRowY(index + 1);
			if (model.isFrozen() && model.getFreezeRow() > index)
				downY -= scrollOffsetY;
			else
				downY -= scrollPosY + scrollOffsetY;
			downY += 2;
			downY += getHeadingRowHeightInPixels();
		}
		postInvalidate();
	}

	public final void findPrevious(SearchOptions so) {
		// Backward twin of findNext: columns descend within a row, then rows above start again at
		// lastCol, down to firstRow.
		int sc = so.matchColumn;
		int sr = so.matchRow;

		if (sc == -1) {
			sc = this.selection.firstColumn;
		}
		if (sr == -1) {
			sr = this.selection.firstRow;
		}

		if (so.format == null) {
			so.format = new CellStringResolver();
		}

		int lastCol;
		int firstCol;
		int firstRow;

		// With startCol other than -1, the column bounds come from startRow and endRow and the
		// lowest row from startCol.
		if (so.startCol == -1) {
			lastCol = this.model.getColumnCount();
			firstCol = 0;
			firstRow = 0;
		} else {
			firstCol = so.startRow;
			lastCol = so.endRow;
			firstRow = so.startCol;
		}

		while (sr >= firstRow) {
			for (; sc >= firstCol; sc--) {
				CellStyleInfo rec = this.model.getCell(sr, sc);

				if (rec != null && matchesCell(rec, so)) {
					so.matchRow = sr;
					so.matchColumn = sc;
					return;
				}
			}
			sr--;
			sc = lastCol;
		}
		so.resultKind = 0;

	}

	/**
	 * Scans rows, and columns within each row, from the stored position, including that cell
	 * itself. The column is in so.matchColumn and the row in so.matchRow, with -1 meaning the
	 * selection's first cell. startCol -1 searches the whole sheet; otherwise the bounds come from
	 * startRow, endRow and endCol. A match stores its position; no match sets resultKind to 0.
	 */
	public final void findNext(SearchOptions so) {
		int sc = so.matchColumn;
		int sr = so.matchRow;

		if (sc == -1) {
			sc = this.selection.firstColumn;
		}
		if (sr == -1) {
			sr = this.selection.firstRow;
		}

		if (so.format == null) {
			so.format = new CellStringResolver();
		}

		int lastCol;
		int lastRow;
		int firstCol;

		if (so.startCol == -1) {
			lastCol = this.model.getColumnCount();
			lastRow = this.model.getRowCount();
			firstCol = 0;
		} else {
			firstCol = so.startRow;
			lastCol = so.endRow;
			lastRow = so.endCol;
		}

		// After each row, the scan wraps to firstCol of the next one; a match returns at once,
		// before resultKind could be reset.
		while (sr <= lastRow) {
			for (; sc <= lastCol; sc++) {
				CellStyleInfo rec = this.model.getCell(sr, sc);
				if (rec != null && matchesCell(rec, so)) {
					so.matchRow = sr;
					so.matchColumn = sc;
					return;
				}
			}
			sr++;
			sc = firstCol;
		}
		// matchesCell sets resultKind to 1 on a match; reaching here sets 0, which ends
		// replaceAll.
		so.resultKind = 0;
	}

	public final boolean selectCellAndScroll(int row, int column) {
		selectCell(row, column);
		// Passes half the view as the area so a cell below it is scrolled toward the middle.
		if (!ensureCellVisible(getHeight() / 2, getWidth() / 2)) {
			invalidate();
		}
		CellManagementListener cellListener2 = this.cellListener;
		String a2 = getSelectedCellText(true);
		getCurrentCellPosition();
		cellListener2.onCellTextChanged(a2);
		notifyListener();
		return true;
	}

	/**
	 * Reports whether the first selected row contains merged and / or unmerged
	 * cells
	 */
	public final MergeState getMergeState() {
		// Only the first selected row is checked; empty cells count as unmerged, so B2:D2 with C2
		// merged sets both flags.
		MergeState a = new MergeState();
		int s = selection.firstRow;
		if (s <= selection.lastRow) {
			for (int i = selection.firstColumn; i <= selection.lastColumn; i++) {
				CellStyleInfo rec = this.model.getCell(s, i);
				if (rec != null && rec.mergedRegion != null) {
					a.hasMerged = true;
				} else
					a.hasUnmerged = true;
			}
		}
		return a;
	}

	public void setCellManagementListener(CellManagementListener l) {
		// The new listener gets the active cell text at once.
		this.cellListener = l;
		CellManagementListener cellListener2 = this.cellListener;
		String a2 = getSelectedCellText(true);
		getCurrentCellPosition();
		cellListener2.onCellTextChanged(a2);

	}

	/**
	 * Sets the text of the active cell, or of the first cell of its merged
	 * area
	 * 
	 * @param string
	 * @throws IOException
	 */
	public void setCellText(String string) throws IOException {
		int row = selection.activeRow;
		int col = selection.activeColumn;
		// Whole-row or whole-column selections (-1) have no single cell to set.
		if (row == -1 || col == -1) {
			return;
		}
		model.beginTransaction();
		recordBeforeEdit();
		// A cell inside a merged area writes to the area's top-left cell.
		if (getSheet().getRow(selection.activeRow) != null) {
			CellStyleInfo cr = getSheet().getRow(selection.activeRow).getCell(selection.activeColumn);

			if (cr != null && cr.mergedRegion != null) {
				row = cr.mergedRegion.firstRow;
				col = cr.mergedRegion.firstColumn;
			}
		}
		model.setCellValue(row, col, string, null);
		recordAfterEdit();
		model.commitTransaction();
		refreshLayout();

	}

	/**
	 * 
	 * @param richValue
	 * @throws IOException
	 */
	public void setCellRichText(CellRecordSource richValue) throws IOException {
		model.beginTransaction();
		recordBeforeEdit();
		// Writes to the first selected cell, without the merged-area redirect that setCellText
		// applies.
		model.setCellRichText(selection.firstRow, selection.firstColumn, richValue);
		recordAfterEdit();
		model.commitTransaction();
		refreshLayout();
	}

	public void setSelectionMode(boolean mode) {
		selectionMode = mode;
		// Entering the mode anchors at the selection's first cell and sets touchMode 3 so later
		// picks stretch from there; leaving it does not reset touchMode.
		if (mode) {
			anchorRow = selection.firstRow;
			anchorCol = selection.firstColumn;
			touchMode = 3;
		}

	}

	/**
	 * Shows a sheet of the given workbook
	 * 
	 * @param i
	 *            Index of the sheet
	 * @param workBook2
	 *            Workbook containing the sheet
	 */
	public final void setActiveSheet(int i, HssfWorkbook workBook2) {
		this.model = new TextSheetCellWriter(workBook2.getSheetAt(i));

		// The old workbook's viewCallback is cleared so it no longer reports resizes to this view;
		// the new one reports to it.
		if (workBook != workBook2) {
			if (workBook != null)
				workBook.viewCallback = null;
			workBook = workBook2;
			if (workBook != null) {
				workBook.viewCallback = this;
			}
		}

		// Caches, selection, scroll and offsets are reset before updateScrollOffsets reads the new
		// offsets.
		resetCachedSizes();

		selectCell(0, 0);
		scrollPosX = 0;
		scrollPosY = 0;
		scrollOffsetX = 0;
		scrollOffsetY = 0;
		postInvalidate();
		rebuildRowOffsets();
		rebuildColumnOffsets();
		updateScrollOffsets();
		CellManagementListener cellListener2 = this.cellListener;
		String a2 = getSelectedCellText(true);
		getCurrentCellPosition();
		cellListener2.onCellTextChanged(a2);
		// sheetIndex is set after the listener has been notified; the chart and picture lists are
		// gathered last for the new sheet.
		this.sheetIndex = i;
		getChartsAndPictures();
	}

	/** Set this TableView listener */
	public void setTableViewListener(TableViewListener l) {
		tableViewListener = l;
	}

	@Deprecated
	public void setZoom(int percent) {
		// Keeps the view's centre in place: it is taken back to 100% coordinates and scaled to the
		// new zoom. Zoom 100 to 150, scrollPosX 200, half-width 300: x = 500, new scrollPosX = 750
		// - 300 = 450.
		if (percent <= 150 && percent >= 25) {
			int vwWidth = this.getWidth() / 2;
			int vwHeight = this.getHeight() / 2;

			int x = (scrollPosX + vwWidth) * 100 / zoomPercent;
			int y = (scrollPosY + vwHeight) * 100 / zoomPercent;
			int ox = scrollOffsetX * 100 / zoomPercent;
			int oy = scrollOffsetY * 100 / zoomPercent;
			zoomPercent = percent;
			unitConverter.setZoomPercent(zoomPercent);

			resetCaches();
			scrollPosX = (x * zoomPercent / 100) - vwWidth;
			scrollPosY = (zoomPercent * y / 100) - vwHeight;
			scrollOffsetX = zoomPercent * ox / 100;
			scrollOffsetY = zoomPercent * oy / 100;
			rebuildRowOffsets();
			rebuildColumnOffsets();
			// Zooming out near the top-left corner would scroll before it.
			clampScroll();
			updateScrollbars();
			invalidate();
		}
	}

	/**
	 * Set the zoom percentage keeping a specific point in place
	 * 
	 * @param percentage
	 * @param pivotX
	 * @param pivotY
	 */
	@Override
	public final void setZoomAt(int percentage, int pivotX, int pivotY) {
		if (percentage <= 150 && percentage >= 25) {
			// Same as setZoom with the pivot point in place of the centre; integer division can
			// shift the result by a pixel.
			int x = (this.scrollPosX + pivotX) * 100 / this.zoomPercent;
			int y = (this.scrollPosY + pivotY) * 100 / this.zoomPercent;
			int ox = this.scrollOffsetX * 100 / this.zoomPercent;
			int oy = this.scrollOffsetY * 100 / this.zoomPercent;
			zoomPercent = percentage;
			unitConverter.setZoomPercent(zoomPercent);
			resetCaches();
			this.scrollPosX = (x * this.zoomPercent / 100) - pivotX;
			this.scrollPosY = (this.zoomPercent * y / 100) - pivotY;
			this.scrollOffsetX = this.zoomPercent * ox / 100;
			this.scrollOffsetY = this.zoomPercent * oy / 100;
			rebuildRowOffsets();
			rebuildColumnOffsets();
			// Zooming out near the top-left corner would scroll before it.
			clampScroll();
			updateScrollbars();
			invalidate();
		}
	}

	/**
	 * Applies a range operation on the selected rows or columns
	 * 
	 * @param extend
	 *            Flag forwarded to the model
	 * @param row
	 *            Whether the selected rows, rather than columns, are used
	 * @throws IOException
	 *             if an internal problem occurs
	 */
	public final void extendSelectionTo(boolean extend, boolean row) throws IOException {
		model.beginTransaction();
		recordBeforeEdit();
		int min = row ? this.selection.firstRow : this.selection.firstColumn;
		int max;
		if (row) {
			max = this.selection.lastRow;
		} else {
			max = this.selection.lastColumn;
		}
		// The last index is capped at the row or column count, so a whole-row or whole-column
		// selection stops at the used part.
		if (row) {
			if (max >= model.getRowCount()) {
				max = model.getRowCount();
			}
		} else if (max >= model.getColumnCount()) {
			max = model.getColumnCount();
		}
		model.extendRange(min, max, extend, row);
		recordAfterEdit();
		model.commitTransaction();
		refreshLayout();
	}

	public final void saveChanges() throws IOException {
		model.saveChanges();
	}

	@Override
	public final void restoreState(Object state) {
		if (state instanceof TableViewState) {
			TableViewState s = (TableViewState) state;
			// Switches sheets first when needed, then reapplies the saved range through
			// extendSelection, which grows it over merged areas and in clipboard mode writes to
			// rangeSelection.
			if (getActiveSheetIdx() != s.sheetIndex) {
				setActiveSheet(s.sheetIndex, this.workBook);
			}

			extendSelection(s.selection.firstRow, s.selection.firstColumn, s.selection.lastRow,
					s.selection.lastColumn, s.selection.activeRow, s.selection.activeColumn);
			ensureCellVisible(getHeight(), getWidth());
			postInvalidate();
		}
	}

	public final void autoFitColumns(Context context) {

		try {

			// Shows a non-cancelable progress dialog and measures on a background thread; the task
			// dismisses the dialog.
			ProgressDialog pd = new ProgressDialog(context);
			pd.setTitle(context.getString(R.string.excel_auto_fit_column_title));
			pd.setCancelable(false);
			pd.setMessage(context.getString(R.string.excel_auto_fit_column_messege));
			pd.show();
			new Thread(new AutoFitTask(this, pd)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHeaderVisible(boolean visibleHeader) {
		this.headerVisible = visibleHeader;
	}

	/**
	 * Stores the edited text and moves the selection: down for direction -4,
	 * right for direction 57421
	 */
	public final void handleEnterKey(String s, int direction) {
		try {
			setCellText(s);
			// setCellText already refreshed the layout, which runs again here before the move.
			refreshLayout();
			if (direction == -4) {
				moveSelection(0, 1, false);
			} else if (direction == 57421) {
				moveSelection(1, 0, false);
			}
			CellManagementListener cellListener2 = this.cellListener;
			String a2 = getSelectedCellText(true);
			getCurrentCellPosition();
			cellListener2.onCellTextChanged(a2);
			notifyListener();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Fits the width of the selected column to its contents */
	protected final class AutoFitTask implements Runnable {

		/**
		 * The view whose first selected column is fitted.
		 */
		TableView view;
		ProgressDialog progressDialog;

		protected AutoFitTask(TableView view, ProgressDialog pd) {
			this.view = view;
			this.progressDialog = pd;
		}

		@Override
		public final void run() {
			// Runs off the UI thread, so the offsets are rebuilt and repainted on it through post.
			// The width is the widest text over all rows of the first selected column, in 1/256
			// character units, and the previous width is recorded for undo.
			int i = 0;
			try {
				TextPaint p = new TextPaint();
				DensityConverter dc = TableView.this.unitConverter;
				float w = 0.0F;
				for (; i < TableView.this.model.getRowCount(); i++) {
					// Every row of the sheet is measured, so the time grows with the row count.
					w = Math.max(w, TableView.this.measureColumnWidth(p, dc, i, view.selection.firstColumn, true));
				}
				// The current width converted to 1/256 character units, recorded for undo after
				// the change.
				int oldSize = view.getColumnWidth(view.selection.firstColumn) * 256
						/ view.getDefaultCharWidthInPixels();
				// A column with no text measures 0 and keeps its width.
				if (w > 0.0F) {
					view.model.setColumnWidth(view.selection.firstColumn, (int) w);

					try {
						view.model.recordResize(false, view.selection.firstColumn, oldSize);
					} catch (IOException e1) {
						e1.printStackTrace();
						progressDialog.dismiss();
					}
				}

				view.post(new Runnable() {
					@Override
					public void run() {
						view.resetCachedSizes();
						view.rebuildRowOffsets();
						view.rebuildColumnOffsets();
						view.invalidate();
					}
				});
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
			}

		}
	}

	/**
	 * Both flags can be true when the first selected row mixes merged and unmerged cells.
	 */
	public final class MergeState {
		public boolean hasMerged = false;
		public boolean hasUnmerged = false;
	}

	/**
	 * Listener interface for this TableView
	 */
	public interface TableViewListener {
	}

	/**
	 * Undo snapshot of the sheet index and selection, written to the undo file by
	 * FlagRecordAction.
	 */
	public static final class TableViewState implements Persistable, Serializable {

		private CellRecord selection;
		private int sheetIndex;

		@Override
		public final int getType() {
			// Fixed type code of 9 for this record kind.
			return 9;
		}

		@Override
		public final void write(RandomAccessFile dest) throws IOException {
			// Seven ints then two booleans, 30 bytes, in this order: the active column comes
			// before the active row, and a reader must follow the same order; selection must be
			// set.
			dest.writeInt(sheetIndex);
			dest.writeInt(selection.firstRow);
			dest.writeInt(selection.lastRow);
			dest.writeInt(selection.firstColumn);
			dest.writeInt(selection.lastColumn);
			dest.writeInt(selection.activeColumn);
			dest.writeInt(selection.activeRow);
			dest.writeBoolean(selection.entireColumns);
			dest.writeBoolean(selection.entireRows);

		}
	}
}
