/*
 * Builds small .xls workbooks with POI, writes them to a temporary folder and checks what the
 * app's loader, editor and savers make of them. makeXls writes the file. load runs the app's
 * FileLoader and hands back the outcome its callback reported. save runs the app's XLSX or XLS
 * saver and hands back any error it reported. Tests chain these as write, load, optionally edit
 * and save, then load again. Password runs depend on two global password holders, POI's
 * Biff8EncryptionKey and the app's EncryptionKey, and the code clears both after use so one test's
 * password does not reach the next.
 */
package com.lanrobex.office.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.eio.hssf.model.CellStringResolver;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.model.CellUtils;
import com.lanrobex.office.excel.load.FileLoader;
import com.lanrobex.office.excel.save.BaseExcelSaver;
import com.lanrobex.office.excel.save.XlsSaver;
import com.lanrobex.office.excel.save.XlsxSaver;
import com.lanrobex.office.excel.undo.CellValueEdit;
import com.lanrobex.office.excel.util.FileType;
import com.lanrobex.office.eio.hssf.record.crypto.EncryptionKey;
import com.lanrobex.storage.DocumentSource;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

/** XLS files made by POI, opened through the app's loader into its spreadsheet model. */
public class XlsWorkbookTest {
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so tests can use fixed file
	 * names without clashing.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/** A blue pixel. */
	static final byte[] PNG = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC");

	/** A workbook with a number, text, a date, a formula, a styled cell, a merge with a bold run and a comment. */
	static File makeXls(File file, String password) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Data");
		HSSFRow row = sheet.createRow(0);
		HSSFCellStyle money = wb.createCellStyle();
		// With this format the number 1234.5 is expected to read as "1,234.50" once loaded.
		money.setDataFormat(wb.createDataFormat().getFormat("#,##0.00"));
		row.createCell(0).setCellValue(1234.5);
		row.getCell(0).setCellStyle(money);
		row.createCell(1).setCellValue("text");
		HSSFCellStyle date = wb.createCellStyle();
		// Built-in format index 14; the test expects the loader to see it as a date and render the
		// date below as "3/14/24".
		date.setDataFormat((short) 14);
		HSSFFont italic = wb.createFont();
		italic.setItalic(true);
		date.setFont(italic);
		Calendar c = Calendar.getInstance();
		// Clearing first zeroes every field, including the time of day, so the stored date falls
		// exactly at midnight.
		c.clear();
		c.set(2024, Calendar.MARCH, 14);
		row.createCell(2).setCellValue(c.getTime());
		row.getCell(2).setCellStyle(date);
		// A1 plus 10, which gives 1244.5 while A1 holds 1234.5 and 100 once A1 is edited to 90.
		row.createCell(3).setCellFormula("SUM(A1,10)");
		// Spans row 1, columns 0 to 2 (A2:C2), so the loaded merge must report lastColumn 2.
		sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 2));
		HSSFRichTextString merged = new HSSFRichTextString("merged");
		HSSFFont bold = wb.createFont();
		bold.setBold(true);
		// Bolds only the first three characters, "mer", so the cell holds a rich run and not a
		// uniformly styled string.
		merged.applyFont(0, 3, bold);
		sheet.createRow(1).createCell(0).setCellValue(merged);
		// The comment box sits over columns 4 to 6 and rows 2 to 5; the comment itself belongs to
		// B1.
		HSSFComment comment = sheet.createDrawingPatriarch().createCellComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 4, 2, (short) 6, 5));
		comment.setString(new HSSFRichTextString("a note"));
		row.getCell(1).setCellComment(comment);
		// The picture is anchored from column 5, row 1 to column 7, row 4, which the test reads
		// back as col1 5 and row2 4.
		sheet.getDrawingPatriarch().createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) 5, 1, (short) 7, 4),
				wb.addPicture(PNG, HSSFWorkbook.PICTURE_TYPE_PNG));
		// An empty second sheet, so the loaded book must report two sheets and the name "Second".
		wb.createSheet("Second");
		if (password != null) {
			// POI encrypts the next HSSFWorkbook.write on this thread with the password set here.
			Biff8EncryptionKey.setCurrentUserPassword(password);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		} finally {
			// Cleared in finally, even when write throws, so later writes on this thread are not
			// encrypted.
			Biff8EncryptionKey.setCurrentUserPassword(null);
		}
		return file;
	}

	/** Runs the app's loader on its own thread, as the viewer does, and returns what it reported. */
	static Object[] load(String path, String password) throws Exception {
		// The anonymous callbacks cannot assign a local variable, so they write their outcome into
		// this one-slot array.
		final Object[] result = new Object[1];
		// Each callback stores either the workbook or a marker string; onProgress is ignored.
		FileLoader loader = new FileLoader(path, password, new FileLoader.LoadCallback() {
			public void onLoaded(HssfWorkbook book) { result[0] = book; }
			public void onPasswordRequired() { result[0] = "required"; }
			public void onWrongPassword() { result[0] = "wrong"; }
			public void onFailure() { result[0] = "failure"; }
			public void onProgress(int progress) { }
		}, null);
		// join blocks until the loader thread ends, so an outcome reported on that thread is in
		// place before the array is read; a null slot means no callback stored anything.
		loader.start();
		loader.join();
		return result;
	}

	@Test
	public void opensXlsWithValuesFormatsFormulasMergesAndComments() throws Exception {
		File f = makeXls(tmp.newFile("a.xls"), null);
		// The cast throws if the loader reported a marker string instead of a workbook.
		HssfWorkbook book = (HssfWorkbook) load(f.getPath(), null)[0];
		assertEquals(2, book.getNumberOfSheets());
		assertEquals("Second", book.getSheetName(1));
		HssfSheet sheet = book.getSheetAt(0);
		CellStringResolver resolver = new CellStringResolver();
		CellStyleInfo number = sheet.getCell(0, 0);
		assertEquals(0, number.cellType);
		// formatCellValue applies the cell's data format, while formatRawValue gives the stored
		// number without it.
		assertEquals("1,234.50", resolver.formatCellValue(number));
		assertEquals("1234.5", resolver.formatRawValue(number));
		assertEquals("text", sheet.getCell(0, 1).getRichStringValue().toString());
		assertEquals("a note", sheet.getCell(0, 1).getCellComment().text.toString());
		assertTrue(CellUtils.isDateFormatted(sheet.getCell(0, 2)));
		assertEquals("3/14/24", resolver.formatCellValue(sheet.getCell(0, 2)));
		CellStyleInfo formula = sheet.getCell(0, 3);
		assertEquals(2, formula.cellType);
		assertEquals("SUM(A1,10)", formula.getCellFormula());
		// The formula result is 1234.5 + 10 = 1244.5.
		assertEquals("1244.5", resolver.formatCellValue(formula));
		com.lanrobex.office.eio.hssf.usermodel.HssfPicture picture =
				(com.lanrobex.office.eio.hssf.usermodel.HssfPicture) sheet.getDrawing().shapes.get(0);
		// 6 is POI's HSSFWorkbook.PICTURE_TYPE_PNG, the type the picture was added with.
		assertEquals(6, picture.getPictureData().getFormat());
		assertEquals(5, picture.anchor.col1);
		assertEquals(4, picture.anchor.row2);
		// The merge starts at A2, so that cell carries the region.
		assertNotNull(sheet.getCell(1, 0).mergedRegion);
		assertEquals(2, sheet.getCell(1, 0).mergedRegion.lastColumn);
	}

	/** chart.xls: a line chart of Data!B1:B3 over A1:A3, saved by LibreOffice Calc. */
	@Test
	public void opensTheChartsOfAnXls() throws Exception {
		File f = tmp.newFile("chart.xls");
		// The resource is copied to a real file because the loader takes a path.
		java.nio.file.Files.copy(getClass().getResourceAsStream("chart.xls"), f.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		HssfSheet sheet = ((HssfWorkbook) load(f.getPath(), null)[0]).getSheetAt(0);
		com.lanrobex.office.excel.chart.ChartModel chart = sheet.getChart(0);
		assertEquals(0, chart.getStyle());
		// The series values sit in column 1 (B) and end at row index 2, the third row; the
		// category range ends on the same row.
		assertEquals(1, chart.getSeries(0).getValueFirstCol());
		assertEquals(2, chart.getSeries(0).getValueLastRow());
		assertEquals(2, chart.getSeries(0).getCategoryRange().lastRow);
		com.lanrobex.office.excel.chart.DataSeries labels = new com.lanrobex.office.excel.chart.DataSeries();
		// fillFromSheet reads the series' cells from the workbook, so category 0 is the text of
		// A1.
		labels.fillFromSheet(sheet.getWorkbook(), chart, chart.getSeries(0), 0);
		assertEquals("north", labels.getCategory(0));
		assertTrue(sheet.getDrawing().shapes.get(0) instanceof com.lanrobex.office.eio.hssf.usermodel.HssfChartShape);
	}

	@Test
	public void editedCellsAndFormulasRecalculateAndUndo() throws Exception {
		File f = makeXls(tmp.newFile("b.xls"), null);
		HssfWorkbook book = (HssfWorkbook) load(f.getPath(), null)[0];
		HssfSheet sheet = book.getSheetAt(0);
		CellValueEdit edit = new CellValueEdit();
		// Sets A1 to 90; only this edit is registered with the book, so undo and redo act on it
		// alone and not on the later edits.
		edit.setValue(sheet, 0, 0, "90", null);
		book.addUndoAction(edit);
		CellStringResolver resolver = new CellStringResolver();
		// D1 recalculates to 90 + 10 = 100.
		assertEquals("100", resolver.formatCellValue(sheet.getCell(0, 3)));
		// Row 4, column 0 (A5): AVERAGE(90, 100) = 95, times 2 = 190.
		new CellValueEdit().setValue(sheet, 4, 0, "=AVERAGE(A1,D1)*2", null);
		assertEquals(190.0, sheet.getCell(4, 0).poi.getNumericCellValue(), 1e-9);
		// An unparsable formula must not end up stored as a formula; the test expects cell type 1
		// instead of 2.
		new CellValueEdit().setValue(sheet, 4, 1, "=NOSUCHFUNCTION(", null);
		assertEquals(1, sheet.getCell(4, 1).cellType);
		// "TRUE" must end up as its own type, 4, and not as text.
		new CellValueEdit().setValue(sheet, 4, 2, "TRUE", null);
		assertEquals(4, sheet.getCell(4, 2).cellType);
		// Undo puts A1 back to 1234.5, and D1 must follow it back to 1244.5.
		book.undo();
		assertEquals(1234.5, sheet.getCell(0, 0).getNumericValue(), 1e-9);
		assertEquals("1244.5", resolver.formatCellValue(sheet.getCell(0, 3)));
		book.redo();
		assertEquals(90.0, sheet.getCell(0, 0).getNumericValue(), 1e-9);
	}

	@Test
	public void passwordProtectedXlsAsksForItsPassword() throws Exception {
		File f = makeXls(tmp.newFile("c.xls"), "secret");
		// Without a password the loader asks for one; a wrong password and the right password give
		// the other two outcomes.
		assertEquals("required", load(f.getPath(), null)[0]);
		assertEquals("wrong", load(f.getPath(), "nope")[0]);
		HssfWorkbook book = (HssfWorkbook) load(f.getPath(), "secret")[0];
		assertEquals("text", book.getSheetAt(0).getCell(0, 1).getRichStringValue().toString());
	}

	/** Saves through the app's saver for the file's type, XLSX or XLS, and reports an error it got. */
	static Throwable save(HssfWorkbook book, File file) {
		// One-slot holder for the error, for the same reason as in load.
		final Throwable[] error = new Throwable[1];
		BaseExcelSaver.Listener listener = new BaseExcelSaver.Listener() {
			public void onStart() { }
			public void onProgress(int progress) { }
			public void onFinish() { }
			public void onError(Throwable e) { error[0] = e; }
		};
		(file.getName().endsWith(".xlsx") ? new XlsxSaver(listener, book, file.getPath(), FileType.XLSX)
				: new XlsSaver(listener, book, file.getPath(), FileType.XLS, new DocumentSource(file.getParentFile()))).save();
		// Read right after save() returns, so this reflects only errors reported by then; null
		// means none.
		return error[0];
	}

	@Test
	public void changedCellsSaveAsXlsThatOpensAgain() throws Exception {
		// Clears any password left by an earlier test so it cannot apply to this save.
		EncryptionKey.setUserPassword(null);
		File f = makeXls(tmp.newFile("d.xls"), null);
		HssfWorkbook book = (HssfWorkbook) load(f.getPath(), null)[0];
		new CellValueEdit().setValue(book.getSheetAt(0), 0, 0, "90", null);
		// Writes into row 6, which the file lacks, so the save has to create the row.
		new CellValueEdit().setValue(book.getSheetAt(0), 6, 2, "new text", null);
		// Saves over the file that was just loaded.
		assertEquals(null, save(book, f));
		// Reads the result back with plain POI, independently of the app's loader; D1 must hold
		// the recalculated 100.
		try (HSSFWorkbook again = new HSSFWorkbook(new FileInputStream(f))) {
			assertEquals(90.0, again.getSheetAt(0).getRow(0).getCell(0).getNumericCellValue(), 1e-9);
			assertEquals(100.0, again.getSheetAt(0).getRow(0).getCell(3).getNumericCellValue(), 1e-9);
			assertEquals("new text", again.getSheetAt(0).getRow(6).getCell(2).getStringCellValue());
			assertEquals("Second", again.getSheetName(1));
		}
	}

	@Test
	public void passwordProtectedXlsSavesProtected() throws Exception {
		File f = makeXls(tmp.newFile("e.xls"), "secret");
		HssfWorkbook book = (HssfWorkbook) load(f.getPath(), "secret")[0];
		new CellValueEdit().setValue(book.getSheetAt(0), 0, 1, "changed", null);
		try {
			// The finally clears whatever password the load or save left in EncryptionKey, even if
			// the assertion fails.
			assertEquals(null, save(book, f));
		} finally {
			EncryptionKey.setUserPassword(null);
		}
		// The saved file is still encrypted, so loading it without a password asks for one again.
		assertEquals("required", load(f.getPath(), null)[0]);
		book = (HssfWorkbook) load(f.getPath(), "secret")[0];
		assertEquals("changed", book.getSheetAt(0).getCell(0, 1).getRichStringValue().toString());
		// An untouched cell keeps its value through the encrypted round trip.
		assertEquals(1234.5, book.getSheetAt(0).getCell(0, 0).getNumericValue(), 1e-9);
		// Cleared again after the reloads, so the next test starts without a password.
		EncryptionKey.setUserPassword(null);
	}
}
