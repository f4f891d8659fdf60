/*
 * Runs each spreadsheet feature end to end. A Host is started on a fresh temporary storage folder,
 * opens an XLS from there and hands back the ExcelViewer activity it launched. Each test then
 * drives the grid with synthetic touches, keys, menu choices and dialogs. It reads results back
 * through shown for formatted cell text and drawn for pixels of the rendered grid. Work posted to
 * the main looper is flushed with idle, and background loading or saving is waited out with
 * Host.await. The host is closed after every test.
 */
package com.lanrobex.office.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.lanrobex.office.Host;
import com.lanrobex.office.eio.hssf.model.CellStringResolver;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.record.crypto.EncryptionKey;
import com.lanrobex.office.excel.util.SearchOptions;
import com.lanrobex.office.excel.view.TableView;
import com.lanrobex.office.spreadsheet.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** The spreadsheet jobs, each from the app's start: the explorer opens an XLS into the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ExcelViewerTest {
	/**
	 * Each test gets its own empty folder, so files saved by one test are never seen by another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Host host;
	private File xls;

	private ExcelViewer open() throws Exception {
		// The user password is static state. It is cleared first so a password left by an earlier
		// test does not carry into this one.
		EncryptionKey.setUserPassword(null);
		File storage = tmp.newFolder("storage");
		xls = XlsWorkbookTest.makeXls(new File(storage, "book.xls"), null);
		host = new Host(storage, new File("target/screens"));
		host.start();
		Activity shown = host.open(xls);
		// On failure, the message lists the activities the host started.
		assertTrue(String.valueOf(host.started), shown instanceof ExcelViewer);
		final ExcelViewer viewer = (ExcelViewer) shown;
		// Host.await polls until the lambda returns non-null, so the workbook has finished loading
		// before the first check.
		Host.await(() -> viewer.workbook);
		host.shot(viewer);
		return viewer;
	}

	@After
	public void stopServices() {
		// Tests that fail before a host is made leave the field null.
		if (host != null) {
			host.close();
		}
	}

	static String shown(ExcelViewer viewer, int row, int column) {
		CellStyleInfo cell = viewer.tableView.getCell(row, column);
		// A missing cell gives null. Any other cell gives its value as formatted for display, such
		// as 1234.5 with a number format shown as 1,234.50.
		return cell == null ? null : new CellStringResolver().formatCellValue(cell);
	}

	/**
	 * Draws the grid; returns the colour at the middle of rows r1-r2, columns c1-c2 (a picture) and
	 * the count of pixels there darker than the light grid lines (a chart).
	 */
	static int[] drawn(ExcelViewer viewer, int r1, int c1, int r2, int c2) {
		TableView grid = viewer.tableView;
		// The grid is drawn into an off-screen bitmap of its own size, so coordinates from
		// getColumnLeft and getRowTop index straight into it.
		Bitmap b = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
		grid.draw(new Canvas(b));
		int inked = 0;
		// The area is half-open: it runs from the left edge of c1 up to, not including, the left
		// edge of c2. Rows r1 to r2 work the same way, so c2 and r2 themselves are not counted.
		for (int x = grid.getColumnLeft(c1); x < grid.getColumnLeft(c2); x++) {
			for (int y = grid.getRowTop(r1); y < grid.getRowTop(r2); y++) {
				// Only the red channel is tested. A pixel counts as ink when it is darker than
				// 0xc0 in red, which the doc comment says the light grid lines are not.
				inked += Color.red(b.getPixel(x, y)) < 0xc0 ? 1 : 0;
			}
		}
		return new int[] { b.getPixel((grid.getColumnLeft(c1) + grid.getColumnLeft(c2)) / 2,
				(grid.getRowTop(r1) + grid.getRowTop(r2)) / 2), inked };
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so posted UI work finishes before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Go To Cell dialog, shown with ref typed in. */
	private static AlertDialog goToDialog(ExcelViewer viewer, String ref) {
		// The dialog is made and shown directly rather than through a menu.
		AlertDialog d = (AlertDialog) com.lanrobex.office.excel.dialog.GoToCellDialog.create(viewer, new GoToCellListener(viewer));
		d.show();
		((EditText) d.findViewById(R.id.editText)).setText(ref);
		return d;
	}

	private static void goTo(ExcelViewer viewer, String ref) {
		// The idle call lets the jump that the click posts take effect before the caller checks
		// the selection.
		goToDialog(viewer, ref).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void opensAndViewsTheWorkbookWithZoom() throws Exception {
		ExcelViewer viewer = open();
		assertEquals(2, viewer.workbook.getNumberOfSheets());
		assertEquals("Data", viewer.sheetTab.getText().toString());
		assertEquals("1234.5", viewer.formulaInput.getText().toString());
		assertEquals("1,234.50", shown(viewer, 0, 0));
		assertEquals("1244.5", shown(viewer, 0, 3));
		int zoom = viewer.tableView.getZoom();
		viewer.findViewById(R.id.excel_zoom_in).performClick();
		// One zoom-in click raises the zoom by 25 points.
		assertEquals(zoom + 25, viewer.tableView.getZoom());
		new MenuCommandHandler(viewer).onChoose(7);
		assertEquals(50, viewer.tableView.getZoom());
		// The picture covers rows 1 to 3 and columns 5 to 6, so the centre pixel of that block is
		// blue.
		assertEquals(Color.BLUE, drawn(viewer, 1, 5, 4, 7)[0]);
		viewer.tableView.selectCellAndScroll(0, 1);
		assertEquals("text", viewer.formulaInput.getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("a note"));
		File chart = new File(xls.getParentFile(), "chart.xls");
		java.nio.file.Files.copy(getClass().getResourceAsStream("chart.xls"), chart.toPath());
		ExcelViewer charted = (ExcelViewer) host.open(chart);
		Host.await(() -> charted.workbook);
		host.shot(charted);
		charted.tableView.setZoom(50);
		// More than 1000 dark pixels over rows 1 to 10, columns 3 to 5, means the chart itself was
		// drawn and not just empty cells.
		assertTrue(drawn(charted, 1, 3, 11, 6)[1] > 1000);
		// as a percent bar chart each region's bar spans the plot, the smallest one (north, 10) too
		com.lanrobex.office.excel.chart.ChartModel model = charted.currentSheet.getChart(0);
		model.setStyle((short) 4);
		model.setAutoDisplay(true);
		model.setInverted(true);
		// The bar's fill colour appears at the middle of row 9, column 5 only when the bars are
		// drawn as described above.
		assertEquals(0xff4f81bd, drawn(charted, 9, 5, 10, 6)[0]);
		// stacked, the largest bar (east, 30) runs to the axis' end
		model.setInverted(false);
		assertEquals(0xff4f81bd, drawn(charted, 4, 5, 5, 6)[0]);
	}

	private static android.view.MotionEvent touch(long time, int action, float... xs) {
		// Each finger gets an id equal to its index, and all fingers sit on the line y = 300, so
		// only their x positions differ.
		android.view.MotionEvent.PointerProperties[] props = new android.view.MotionEvent.PointerProperties[xs.length];
		android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new android.view.MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new android.view.MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 300;
		}
		// The event is marked as coming from a touchscreen, so the grid handles it as a finger
		// touch.
		return android.view.MotionEvent.obtain(0, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0,
				android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	@Test
	public void pinchesTheGridToZoom() throws Exception {
		ExcelViewer viewer = open();
		int zoom = viewer.tableView.getZoom();
		viewer.tableView.dispatchTouchEvent(touch(0, android.view.MotionEvent.ACTION_DOWN, 200));
		// The pointer index 1 is shifted into the action bits, which makes this the second finger
		// going down at x 260 while the first stays at 200.
		viewer.tableView.dispatchTouchEvent(touch(10, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 260));
		for (int step = 1; step <= 5; step++) {
			// Each step moves the fingers 15 px apart in opposite directions. The gap grows from
			// 60 px to 210 px at step 5, a spread the grid must read as zooming in.
			viewer.tableView.dispatchTouchEvent(touch(10 + 20 * step, android.view.MotionEvent.ACTION_MOVE, 200 - 15 * step, 260 + 15 * step));
		}
		assertTrue(viewer.tableView.getZoom() > zoom);
	}

	/** A finger's drag on the grid, a pixel a move; a tap when it doesn't move. */
	private static void drag(TableView grid, int x1, int y1, int x2, int y2) {
		// n is the longer of the two distances, so each move advances at most one pixel on each
		// axis. When the points match, n is 0 and only a down and an up are sent, which is a tap.
		int n = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= n; i++) {
			grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10 * i, android.view.MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / n, y1 + (y2 - y1) * i / n, 0));
		}
		// Moves are 10 ms apart, and the up comes 10 ms after the last move.
		grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10 * n + 10, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
	}

	@Test
	public void dragsARowHeadingsBorderToResizeTheRow() throws Exception {
		TableView grid = open().tableView;
		// The drag runs twice, so a second resize must start from the first one's result rather
		// than the file's height.
		for (int drag = 0; drag < 2; drag++) {
			int height = grid.getRowHeight(0);
			// The finger starts one pixel above row 1's top edge at x 5, inside the row headings,
			// and moves down 40 px.
			drag(grid, 5, grid.getRowTop(1) - 1, 5, grid.getRowTop(1) + 39);
			// The height may differ from the 40 px drag by up to 2 px.
			assertEquals(height + 40, grid.getRowHeight(0), 2);
			// Row 1 must start one pixel below row 0's end, so the gap for the line between the
			// rows is kept after the resize.
			assertEquals(grid.getRowTop(0) + grid.getRowHeight(0) + 1, grid.getRowTop(1));
		}
	}

	private static int[] middle(TableView grid, int row, int column) {
		// The centre of a cell is found from its own edges and the next row's and column's edges,
		// so the caller must not pass the last laid-out row or column.
		return new int[] { (grid.getColumnLeft(column) + grid.getColumnLeft(column + 1)) / 2,
				(grid.getRowTop(row) + grid.getRowTop(row + 1)) / 2 };
	}

	private static void tap(TableView grid, int row, int column) {
		int[] at = middle(grid, row, column);
		drag(grid, at[0], at[1], at[0], at[1]);
	}

	/** The fx button given, the category Common, the function; the cells tapped or dragged; Enter. */
	private static void insertFunction(ExcelViewer viewer, int fx, String function, Runnable cells) {
		viewer.findViewById(fx).performClick();
		// Item 0 of the first dialog is the category; the function is then picked by its label,
		// not by a fixed position.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog functions = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		functions.clickOnItem(java.util.Arrays.asList(functions.getItems()).indexOf(function));
		cells.run();
		// Enter on the formula input commits the formula built from the cells tapped or dragged.
		viewer.formulaInput.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void insertsFunctionsOverTappedAndDraggedCells() throws Exception {
		ExcelViewer viewer = open();
		TableView grid = viewer.tableView;
		grid.selectCellAndScroll(2, 4);
		insertFunction(viewer, R.id.excel_fx, "SUM", () -> {
			tap(grid, 0, 0);
			// Tapping A1 and then D1 gives the range A1:D1, not the two cells separately.
			tap(grid, 0, 3);
		});
		assertEquals("SUM(A1:D1)", grid.getCell(2, 4).getCellFormula());
		// 1234.5, the date 14 March 2024 (45365) and 1244.5
		assertEquals("47844", shown(viewer, 2, 4));
		grid.selectCellAndScroll(3, 4);
		// Here the function is reached through the tool button, the second entry point the helper
		// accepts.
		insertFunction(viewer, R.id.excel_tool_function, "MAX", () -> {
			tap(grid, 0, 3);
			int[] from = middle(grid, 0, 3), to = middle(grid, 2, 4);
			// Dragging from D1 to E3 widens the D1 just tapped into D1:E3. A later tap on A1 is
			// added after a comma.
			drag(grid, from[0], from[1], to[0], to[1]);
			tap(grid, 0, 0);
		});
		assertEquals("MAX(D1:E3,A1)", grid.getCell(3, 4).getCellFormula());
		// E3 is the cell holding the SUM above, so the maximum over the range is its 47844.
		assertEquals("47844", shown(viewer, 3, 4));
	}

	@Test
	public void editsCellsWithFormulasKeyboardUndoAndRedo() throws Exception {
		ExcelViewer viewer = open();
		viewer.tableView.selectCellAndScroll(0, 4);
		viewer.formulaInput.setText("=D1*2");
		ExcelViewer.commitCellEdit(viewer);
		// D1 holds 1244.5, so =D1*2 gives 2489.
		assertEquals("2489", shown(viewer, 0, 4));
		viewer.tableView.selectCellAndScroll(1, 4);
		new FunctionChosenListener(viewer).onFunctionSelected("SUM");
		// Choosing a function writes an empty call into the input and leaves the arguments to the
		// keyboard.
		assertEquals("=SUM()", viewer.formulaInput.getText().toString());
		FormulaKeyboardListener keys = new FormulaKeyboardListener(viewer);
		for (char c : "A1,2".toCharArray()) {
			keys.onKey(c, null);
		}
		// Key code 10 is a newline, which commits the edit. SUM(A1,2) is 1234.5 + 2 = 1236.5.
		keys.onKey(10, null);
		assertEquals("1236.5", shown(viewer, 1, 4));
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_UNDO);
		// After the undo, the cell either does not exist or has no cached value; both count as
		// empty.
		assertNull(shown(viewer, 1, 4) == null ? null : viewer.tableView.getCell(1, 4).getCachedValue());
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_REDO);
		assertEquals("1236.5", shown(viewer, 1, 4));
		// a merge is one undo step: the second undo takes back the edit before it
		viewer.tableView.getSelection().setRange(1, 4, 1, 5, 1, 4);
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_MERGE);
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_UNDO);
		assertEquals(1, viewer.currentSheet.getNumMergedRegions());
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_UNDO);
		assertNull(shown(viewer, 1, 4) == null ? null : viewer.tableView.getCell(1, 4).getCachedValue());
	}

	@Test
	public void addsRenamesDuplicatesSelectsAndDeletesSheets() throws Exception {
		ExcelViewer viewer = open();
		viewer.findViewById(R.id.excel_sheet_add).performClick();
		idle();
		// The new sheet is added at the end, as the third, and is shown at once under the default
		// name.
		assertEquals(3, viewer.workbook.getNumberOfSheets());
		assertEquals("Sheet1", viewer.sheetTab.getText().toString());
		viewer.findViewById(R.id.excel_sheet_rename).performClick();
		EditText name = (EditText) viewer.findViewById(R.id.excel_rename_text);
		name.setText("Data");
		viewer.findViewById(R.id.excel_panel_ok).performClick();
		// Renaming to Data, a name the first sheet already has, leaves the new sheet's name
		// unchanged.
		assertEquals("Sheet1", viewer.workbook.getSheetName(2));
		viewer.findViewById(R.id.excel_sheet_rename).performClick();
		((EditText) viewer.findViewById(R.id.excel_rename_text)).setText("Totals");
		viewer.findViewById(R.id.excel_panel_ok).performClick();
		assertEquals("Totals", viewer.workbook.getSheetName(2));
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_DUPLICATE);
		assertEquals(4, viewer.workbook.getNumberOfSheets());
		new SheetChosenListener(viewer).onSheetSelected(0);
		assertEquals("Data", viewer.sheetTab.getText().toString());
		viewer.findViewById(R.id.excel_sheet_delete).performClick();
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation names the sheet being deleted.
		assertEquals(viewer.getString(R.string.excel_2003_delete_sheet, "Data"), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(3, viewer.workbook.getNumberOfSheets());
		// After Data is deleted, the sheet that followed it is shown.
		assertEquals("Second", viewer.sheetTab.getText().toString());
	}

	@Test
	public void insertsDeletesHidesFreezesMergesAndGoesToCells() throws Exception {
		ExcelViewer viewer = open();
		HssfSheet sheet = viewer.currentSheet;
		MenuCommandHandler menu = new MenuCommandHandler(viewer);
		viewer.tableView.selectCellAndScroll(0, 0);
		menu.onMenu(ExcelViewer.MENU_INSERT);
		assertEquals("1,234.50", shown(viewer, 1, 0));
		// The insert moved A1's value down to row 1 and left no cell at row 0.
		assertNull(viewer.tableView.getCell(0, 0));
		menu.onChoose(0);
		// Choice 0 brings A1's value back up to row 0.
		assertEquals("1,234.50", shown(viewer, 0, 0));
		viewer.tableView.selectCellAndScroll(0, 4);
		viewer.formulaInput.setText("5");
		ExcelViewer.commitCellEdit(viewer);
		viewer.tableView.selectCellAndScroll(0, 2);
		menu.onChoose(1);
		// The 5 typed into E1 now shows in D1, one column to the left, after choice 1 with C1
		// selected.
		assertEquals("5", shown(viewer, 0, 3));
		viewer.tableView.selectCellAndScroll(3, 0);
		menu.onChoose(13);
		assertTrue(sheet.isRowHidden(3));
		// Some ink remains drawn in D1 after the row is hidden.
		assertTrue(drawn(viewer, 0, 3, 1, 4)[1] > 0);
		viewer.tableView.selectCellAndScroll(4, 1);
		menu.onChoose(16);
		assertTrue(sheet.isColumnHidden(1));
		// the down arrow steps over the hidden row, not over rows numbered as hidden columns
		viewer.tableView.selectCellAndScroll(0, 0);
		// Starting from row 0, each down arrow must land on rows 1, 2 and then 4, stepping over
		// hidden row 3. Column 1 is hidden too, so a mix-up between rows and columns would stop at
		// a wrong row.
		for (int row : new int[] { 1, 2, 4 }) {
			viewer.tableView.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_DOWN,
					new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN));
			assertEquals(row, viewer.tableView.getSelection().activeRow);
		}
		new FreezePanesListener(viewer).freezeRowAndColumn();
		assertTrue(viewer.tableView.isFrozen());
		viewer.tableView.selectCellAndScroll(5, 5);
		menu.onMenu(ExcelViewer.MENU_MERGE);
		int merged = sheet.getNumMergedRegions();
		menu.onMenu(ExcelViewer.MENU_CLEAR);
		goTo(viewer, "C7");
		// C7 is zero-based row 6, column 2.
		assertEquals(6, viewer.tableView.getSelection().activeRow);
		assertEquals(2, viewer.tableView.getSelection().activeColumn);
		goTo(viewer, "7C");
		assertEquals(viewer.getString(R.string.excel_2003_coordinateswrong), ShadowToast.getTextOfLatestToast());
		// The rejected reference shows the error toast and leaves the selection where C7 put it.
		assertEquals(6, viewer.tableView.getSelection().activeRow);
		EditText field = (EditText) goToDialog(viewer, "B3").findViewById(R.id.editText);
		// Enter's down and up go to the field, with the looper flushed between them, and the
		// dialog must act on them as on its OK button.
		field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		idle();
		field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		assertEquals(2, viewer.tableView.getSelection().activeRow);
		// The merge made earlier must have left at least one merged region.
		assertTrue(merged >= 1);
	}

	@Test
	public void formatsCellsThroughDialogsAndPanels() throws Exception {
		ExcelViewer viewer = open();
		viewer.tableView.selectCellAndScroll(0, 0);
		viewer.findViewById(R.id.excel_tool_bar_button).performClick();
		viewer.findViewById(R.id.excel_tool_color).performClick();
		// The palette buttons are found by id. The colours they stand for are only checked through
		// the ARGB values below.
		viewer.findViewById(R.id.color4).performClick();
		viewer.findViewById(R.id.bg_color).performClick();
		viewer.findViewById(R.id.color1).performClick();
		viewer.findViewById(R.id.excel_panel_ok).performClick();
		CellStyleInfo a1 = viewer.tableView.getCell(0, 0);
		assertEquals(0xffff4443, com.lanrobex.office.eio.hssf.util.HSSFColor
				.toArgb(viewer.workbook.getPalette().getColor(a1.getCellStyle().getFont().getColor())));
		// Choosing a background colour also sets the fill pattern to 1, which is needed for the
		// fill to show.
		assertEquals(1, a1.getCellStyle().getFillPattern());
		assertEquals(0xff33b5e6, com.lanrobex.office.eio.hssf.util.HSSFColor
				.toArgb(viewer.workbook.getPalette().getColor(a1.getCellStyle().getFillForeground())));
		viewer.findViewById(R.id.excel_tool_alignment).performClick();
		viewer.findViewById(R.id.excel_right_bottom).performClick();
		viewer.findViewById(R.id.excel_panel_ok).performClick();
		// The right-bottom button sets horizontal alignment 3.
		assertEquals(3, viewer.tableView.getCell(0, 0).getCellStyle().getAlignment());
		viewer.findViewById(R.id.excel_tool_font).performClick();
		viewer.findViewById(R.id.font_bold).performClick();
		viewer.findViewById(R.id.excel_panel_ok).performClick();
		assertEquals(700, viewer.tableView.getCell(0, 0).getCellStyle().getFont().getWeight());
		new MenuCommandHandler(viewer).onChoose(9);
		AlertDialog number = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.Spinner) number.findViewById(R.id.categorizer)).setSelection(5);
		idle();
		number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("123450%", shown(viewer, 0, 0));
		new MenuCommandHandler(viewer).onChoose(10);
		AlertDialog alignment = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.Spinner) alignment.findViewById(R.id.horizontalSpinner)).setSelection(1);
		((com.lanrobex.widgets.NumberPicker) alignment.findViewById(R.id.numberPicker)).setCurrent(120);
		alignment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, viewer.tableView.getCell(0, 0).getCellStyle().getAlignment());
		assertEquals(120, viewer.tableView.getCell(0, 0).getCellStyle().format.getRotation());
		new MenuCommandHandler(viewer).onChoose(11);
		AlertDialog font = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.Spinner) font.findViewById(R.id.spinner_fontstyle)).setSelection(1);
		font.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(viewer.tableView.getCell(0, 0).getCellStyle().getFont().isItalic());
		viewer.tableView.selectCellAndScroll(0, 1);
		viewer.findViewById(R.id.excel_tool_font).performClick();
		viewer.findViewById(R.id.font_bold).performClick();
		viewer.findViewById(R.id.excel_panel_ok).performClick();
		assertEquals(700, viewer.tableView.getCell(0, 1).getCellStyle().getFont().getWeight());
		// Bolding B1 must leave D1's font at normal weight 400, so the change goes to a style for
		// that cell only.
		assertEquals(400, viewer.tableView.getCell(0, 3).getCellStyle().getFont().getWeight());
		// the date cell's own style is preselected, so OK keeps it
		viewer.tableView.selectCellAndScroll(0, 2);
		new MenuCommandHandler(viewer).onChoose(9);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("3/14/24", shown(viewer, 0, 2));
	}

	@Test
	public void findsReplacesCopiesCutsAndPastes() throws Exception {
		ExcelViewer viewer = open();
		viewer.findViewById(R.id.excel_find).performClick();
		((EditText) viewer.searchPopup.findViewById(R.id.excel_search_text)).setText("text");
		((EditText) viewer.searchPopup.findViewById(R.id.excel_replace_text)).setText("word");
		viewer.searchPopup.findViewById(R.id.excel_search_find).performClick();
		// The first match for "text" is B1, in column 1.
		assertEquals(1, viewer.tableView.getSelection().activeColumn);
		viewer.searchPopup.findViewById(R.id.excel_search_replace).performClick();
		assertEquals("word", shown(viewer, 0, 1));
		((EditText) viewer.searchPopup.findViewById(R.id.excel_search_text)).setText("r");
		viewer.searchPopup.findViewById(R.id.excel_search_find).performClick();
		viewer.findViewById(R.id.excel_search_next).performClick();
		// With "r" searched, next moves to row 1 and previous returns to row 0, so the matches are
		// walked in both directions.
		assertEquals(1, viewer.tableView.getSelection().activeRow);
		viewer.findViewById(R.id.excel_search_previous).performClick();
		assertEquals(0, viewer.tableView.getSelection().activeRow);
		viewer.tableView.selectCellAndScroll(0, 1);
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_COPY);
		viewer.tableView.selectCellAndScroll(8, 2);
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_PASTE);
		assertEquals("word", shown(viewer, 8, 2));
		// Copying B1 carries its comment along to the pasted cell.
		assertTrue(viewer.tableView.getCell(8, 2).getCellComment().text.getString().contains("a note"));
		// undo takes the paste back out of the cell that was empty; redo pastes it again
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_UNDO);
		assertNull(shown(viewer, 8, 2));
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_REDO);
		assertEquals("word", shown(viewer, 8, 2));
		viewer.tableView.selectCellAndScroll(0, 0);
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_CUT);
		// A cut leaves the cell in place but empty, so it shows an empty string rather than null.
		assertEquals("", shown(viewer, 0, 0));
		viewer.tableView.selectCellAndScroll(9, 0);
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_PASTE);
		assertEquals("1,234.50", shown(viewer, 9, 0));
		viewer.tableView.selectCellAndScroll(1, 0);
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_COPY);
		viewer.tableView.selectCellAndScroll(10, 0);
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_PASTE);
		com.lanrobex.office.eio.hssf.model.CellValueRecord runs = viewer.tableView.getCell(10, 0).getRichStringValue();
		// The copied A2 holds rich text. The pasted cell keeps both formatting runs and the bold
		// weight of the first run's font.
		assertEquals(2, runs.numFormattingRuns());
		assertEquals(700, viewer.workbook.getFontAt(runs.getFontIndex(0)).getWeight());
	}

	@Test
	public void savesThroughTheFileDialogAsXlsToTheUsersFile() throws Exception {
		ExcelViewer viewer = open();
		assertTrue(xls.exists());
		// The viewer works on a file path other than the user's file, so the asserts after saving
		// show the save was copied back to the user's file.
		assertFalse(xls.equals(new File(viewer.path)));
		viewer.tableView.selectCellAndScroll(0, 0);
		viewer.formulaInput.setText("42");
		ExcelViewer.commitCellEdit(viewer);
		viewer.tableView.selectCellAndScroll(2, 1);
		new FreezePanesListener(viewer).freezeRowAndColumn();
		// The back key brings up the save dialog, and its save button starts the save.
		viewer.onBackPressed();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
		// The wait ends once the workbook is no longer dirty, which the save must reach before the
		// file is read with POI.
		Host.await(() -> viewer.workbook.isDirty() ? null : Boolean.TRUE);
		try (HSSFWorkbook saved = new HSSFWorkbook(new FileInputStream(xls))) {
			assertEquals(42.0, saved.getSheetAt(0).getRow(0).getCell(0).getNumericCellValue(), 1e-9);
		}
		ExcelViewer reopened = (ExcelViewer) host.open(xls);
		Host.await(() -> reopened.workbook);
		// D1 follows A1: 1234.5 gave 1244.5, and the saved 42 now gives 52.
		assertEquals("52", shown(reopened, 0, 3));
		assertTrue(reopened.tableView.isFrozen());
		// The grid is drawn once before the layout is compared, and only the drawing is used from
		// this call. The frozen split must put row 2 and column 1 where they were before saving.
		drawn(reopened, 0, 0, 1, 1);
		assertEquals(viewer.tableView.getRowTop(2), reopened.tableView.getRowTop(2));
		assertEquals(viewer.tableView.getColumnLeft(1), reopened.tableView.getColumnLeft(1));
	}

	/** A column deletes, and comes back on undo, after rows and columns went in and out and rows differ in length. */
	@Test
	public void deletesAColumnOfASheetWhoseRowsDifferInLength() throws Exception {
		EncryptionKey.setUserPassword(null);
		File storage = tmp.newFolder("storage");
		File file = new File(storage, "grid.xls");
		try (HSSFWorkbook book = new HSSFWorkbook(); java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			org.apache.poi.hssf.usermodel.HSSFSheet s = book.createSheet();
			for (int r = 1; r <= 6; r++) {
				org.apache.poi.hssf.usermodel.HSSFRow row = s.createRow(r - 1);
				for (int c = 1; c <= 5; c++) {
					// Each cell holds its 1-based row times 10 plus its 1-based column, so row 0
					// reads 11 to 15.
					row.createCell(c - 1).setCellValue(r * 10 + c);
				}
			}
			book.write(out);
		}
		host = new Host(storage, new File("target/screens"));
		host.start();
		ExcelViewer viewer = (ExcelViewer) host.open(file);
		Host.await(() -> viewer.workbook);
		TableView grid = viewer.tableView;
		MenuCommandHandler menu = new MenuCommandHandler(viewer);
		// Half the top of row 0 lies in the column headings strip. Used as an x position later,
		// the same value lies in the row headings.
		int heading = grid.getRowTop(0) / 2;
		tap(grid, 1, 1);
		menu.onMenu(ExcelViewer.MENU_INSERT);
		// Tapping column C's heading selects the whole column before the insert, and 13 moves over
		// into column 3.
		drag(grid, middle(grid, 0, 2)[0], heading, middle(grid, 0, 2)[0], heading);
		menu.onMenu(ExcelViewer.MENU_INSERT);
		assertEquals("13", shown(viewer, 0, 3));
		drag(grid, heading, middle(grid, 3, 0)[1], heading, middle(grid, 3, 0)[1]);
		menu.onMenu(ExcelViewer.MENU_INSERT);
		// The clear over D3 to E3 is undone at once, so it only adds a step to the undo history.
		drag(grid, middle(grid, 2, 3)[0], middle(grid, 2, 3)[1], middle(grid, 2, 4)[0], middle(grid, 2, 4)[1]);
		menu.onMenu(ExcelViewer.MENU_CLEAR);
		menu.onMenu(ExcelViewer.MENU_UNDO);
		tap(grid, 1, 0);
		menu.onChoose(0);
		tap(grid, 0, 2);
		menu.onChoose(1);
		// No dialog may have opened, so the choices acted at once without asking.
		assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
		for (int c = 0; c < 5; c++) {
			// After choices 0 and 1, row 0 reads 11 to 15 again, with no gap left by the earlier
			// inserts.
			assertEquals(String.valueOf(11 + c), shown(viewer, 0, c));
		}
		menu.onMenu(ExcelViewer.MENU_UNDO);
		// Undoing the last step brings the empty column C back, with 13 again in column 3.
		assertNull(shown(viewer, 0, 2));
		assertEquals("13", shown(viewer, 0, 3));
	}

	/** A new workbook from the template is saved into the folder picked, under its untitled name, and opens from there. */
	@Test
	public void makesANewWorkbookFromTheTemplateAndSavesItWherePicked() throws Exception {
		EncryptionKey.setUserPassword(null);
		File storage = tmp.newFolder("storage");
		host = new Host(storage, new File("target/screens"));
		// Start returns the first activity shown, from which the new-document screen is launched.
		Activity panel = host.start();
		panel.startActivity(new android.content.Intent(panel, com.lanrobex.office.explorer.OfficeNewDocumentActivity.class));
		Activity chooser = host.settle(0);
		chooser.findViewById(com.lanrobex.office.explorer.R.id.new_excel).performClick();
		idle();
		android.widget.GridView grid = null;
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) chooser
				.findViewById(com.lanrobex.office.explorer.R.id.view_pager);
		// The pager's pages are searched for the grid whose item count equals the number of Excel
		// templates, as that grid is the one listing them.
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.widget.GridView g = (android.widget.GridView) pager.getChildAt(i)
					.findViewById(com.lanrobex.office.explorer.R.id.newfile_gird);
			if (g != null && g.getAdapter().getCount() == com.lanrobex.office.explorer.files.cloud.TemplateRegistry.excelTemplates.size()) {
				grid = g;
			}
		}
		assertNotNull(grid);
		// Clicking the first template opens the viewer on a new document rather than on a file.
		grid.performItemClick(null, 0, 0);
		Activity shown = host.settle(0);
		assertTrue(String.valueOf(host.started), shown instanceof ExcelViewer);
		final ExcelViewer viewer = (ExcelViewer) shown;
		assertTrue(viewer.newDocument);
		Host.await(() -> viewer.workbook);
		assertTrue(viewer.workbook.getNumberOfSheets() >= 1);
		viewer.tableView.selectCellAndScroll(0, 0);
		viewer.formulaInput.setText("new");
		ExcelViewer.commitCellEdit(viewer);
		viewer.onBackPressed();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
		// The save dialog leads to a folder picker, and the folder button accepts the folder
		// shown, which returns to the viewer.
		host.settle(0).findViewById(com.lanrobex.office.lib.common.R.id.folder_btn).performClick();
		assertTrue(host.settle(0) == viewer);
		Host.await(() -> viewer.workbook.isDirty() ? null : Boolean.TRUE);
		// The new workbook lands in the picked storage folder under the name Untitled.xls.
		ExcelViewer reopened = (ExcelViewer) host.open(new File(storage, "Untitled.xls"));
		Host.await(() -> reopened.workbook);
		assertEquals("new", shown(reopened, 0, 0));
	}
}
