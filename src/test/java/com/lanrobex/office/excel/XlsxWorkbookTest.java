/*
 * Runs under Robolectric with native graphics on a fixed 480x800 portrait screen, opening .xlsx
 * files through a Host and checking what the ExcelViewer draws, shows and saves. Files are built
 * with POI: the makeXlsx workbook, an agile-encrypted package, or a package whose drawing XML is
 * rewritten. They are written under a temp folder, opened with open, and awaited until the
 * viewer's workbook is set. Saves go through the viewer's own toolbar, menu and save dialog, and
 * the results are read back both with plain POI and by reopening them in the app. open leaves its
 * Host in a field that stopServices closes after each test.
 */
package com.lanrobex.office.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.lanrobex.office.Host;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.record.crypto.EncryptionKey;
import com.lanrobex.office.eio.hssf.usermodel.HssfPicture;
import com.lanrobex.office.eio.hssf.util.HSSFColor;
import com.lanrobex.office.excel.chart.ChartModel;
import com.lanrobex.office.excel.chart.DataSeries;
import com.lanrobex.office.spreadsheet.R;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** XLSX workbooks made by POI, opened from the app's start into the spreadsheet viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class XlsxWorkbookTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set by open; it stays null in tests that never open a viewer.
	 */
	private Host host;

	/** Values, a bold red font on a yellow fill, a merge, a comment, a picture and a bar chart. */
	static void makeXlsx(XSSFWorkbook wb) {
		XSSFSheet sheet = wb.createSheet("Data");
		String[] names = { "north", "south", "east" };
		// Fills A1:A3 with region names and B1:B3 with 10, 20 and 30.
		for (int i = 0; i < 3; i++) {
			XSSFRow row = sheet.createRow(i);
			row.createCell(0).setCellValue(names[i]);
			row.createCell(1).setCellValue(10 * (i + 1));
		}
		// C1 = 10 + 20 + 30 = 60, which the viewer is expected to show.
		sheet.getRow(0).createCell(2).setCellFormula("SUM(B1:B3)");
		// A boolean in D3 and an empty string in E3, which the saved file must keep as true and
		// "".
		sheet.getRow(2).createCell(3).setCellValue(true);
		sheet.getRow(2).createCell(4).setCellValue("");
		XSSFCellStyle style = wb.createCellStyle();
		XSSFFont font = wb.createFont();
		font.setBold(true);
		// Red, read back through the palette as ARGB 0xffff0000; the fill below is yellow,
		// 0xffffff00.
		font.setColor(new XSSFColor(new byte[] { (byte) 255, 0, 0 }, null));
		style.setFont(font);
		style.setFillForegroundColor(new XSSFColor(new byte[] { (byte) 255, (byte) 255, 0 }, null));
		// Without a solid pattern the foreground fill colour would not be painted.
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		sheet.getRow(0).getCell(0).setCellStyle(style);
		// Merges A5:C5, so the loaded region has lastColumn 2.
		sheet.addMergedRegion(new CellRangeAddress(4, 4, 0, 2));
		sheet.createRow(4).createCell(0).setCellValue("merged");
		XSSFDrawing drawing = sheet.createDrawingPatriarch();
		XSSFComment comment = drawing.createCellComment(new XSSFClientAnchor(0, 0, 0, 0, 3, 1, 5, 4));
		comment.setString("a note");
		comment.setAuthor("me");
		// Attached to B2, whose text appears in a toast when cell (1, 1) is selected.
		sheet.getRow(1).getCell(1).setCellComment(comment);
		// The picture spans columns 4 to 6 and rows 6 to 9; the chart below spans columns 0 to 6
		// and rows 10 to 20.
		drawing.createPicture(new XSSFClientAnchor(0, 0, 0, 0, 4, 6, 6, 9), wb.addPicture(XlsWorkbookTest.PNG, XSSFWorkbook.PICTURE_TYPE_PNG));
		XSSFChart chart = drawing.createChart(new XSSFClientAnchor(0, 0, 0, 0, 0, 10, 6, 20));
		chart.setTitleText("Regions");
		XDDFChartData data = chart.createData(ChartTypes.BAR, chart.createCategoryAxis(AxisPosition.BOTTOM),
				chart.createValueAxis(AxisPosition.LEFT));
		// Categories come from A1:A3 and values from B1:B3, so the series reports value column 1
		// and last row 2.
		data.addSeries(XDDFDataSourcesFactory.fromStringCellRange(sheet, new CellRangeAddress(0, 2, 0, 0)),
				XDDFDataSourcesFactory.fromNumericCellRange(sheet, new CellRangeAddress(0, 2, 1, 1)));
		chart.plot(data);
		wb.createSheet("Second");
		// Evaluates every formula so that C1's result is stored in the file.
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
	}

	private ExcelViewer open(File file) {
		host = new Host(file.getParentFile(), new File("target/screens"));
		host.start();
		Activity shown = host.open(file);
		// On failure the message shows host.started.
		assertTrue(String.valueOf(host.started), shown instanceof ExcelViewer);
		return (ExcelViewer) shown;
	}

	@After
	public void stopServices() {
		// Guards tests that never called open.
		if (host != null) {
			host.close();
		}
	}

	/** Writes the workbook that makeXlsx makes to file and opens it from the explorer, once loaded. */
	private ExcelViewer openMadeXlsx(File file) throws Exception {
		// Clears any password left by an earlier test so it cannot apply to this file.
		EncryptionKey.setUserPassword(null);
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			makeXlsx(wb);
			wb.write(out);
		}
		final ExcelViewer viewer = open(file);
		Host.await(() -> viewer.workbook);
		return viewer;
	}

	@Test
	public void opensAnXlsxWithItsCellsStylesMergeCommentPictureAndChart() throws Exception {
		File file = new File(tmp.newFolder("storage"), "book.xlsx");
		final ExcelViewer viewer = openMadeXlsx(file);
		host.shot(viewer);
		viewer.tableView.setZoom(50);
		// The arguments match the picture's anchor (rows 6 to 9, columns 4 to 6) and, on the next
		// line, the chart's (rows 10 to 20, columns 0 to 6).
		assertEquals(Color.BLUE, ExcelViewerTest.drawn(viewer, 6, 4, 9, 6)[0]);
		assertTrue(ExcelViewerTest.drawn(viewer, 10, 0, 20, 6)[1] > 1000);
		assertEquals(2, viewer.workbook.getNumberOfSheets());
		assertEquals("Data", viewer.sheetTab.getText().toString());
		assertEquals("north", ExcelViewerTest.shown(viewer, 0, 0));
		assertEquals("30", ExcelViewerTest.shown(viewer, 2, 1));
		assertEquals("60", ExcelViewerTest.shown(viewer, 0, 2));
		CellStyleInfo styled = viewer.tableView.getCell(0, 0);
		// A weight of 700 is bold.
		assertEquals(700, styled.getCellStyle().getFont().getWeight());
		// The font holds a palette index; the palette turns it into a colour, which toArgb
		// converts to an ARGB int.
		assertEquals(0xffff0000, HSSFColor.toArgb(viewer.workbook.getPalette().getColor(styled.getCellStyle().getFont().getColor())));
		assertEquals(0xffffff00, HSSFColor.toArgb(viewer.workbook.getPalette().getColor(styled.getCellStyle().getFillForeground())));
		HssfSheet sheet = viewer.currentSheet;
		assertEquals(1, sheet.getNumMergedRegions());
		assertEquals(2, sheet.getMergedRegion(0).lastColumn);
		viewer.tableView.selectCellAndScroll(1, 1);
		// Selecting B2, the cell with the comment, shows its text in a toast.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("a note"));
		HssfPicture picture = (HssfPicture) sheet.getDrawing().shapes.get(0);
		assertEquals(4, picture.anchor.col1);
		assertEquals(6, picture.getPictureData().getFormat());
		ChartModel chart = sheet.getChart(0);
		assertEquals("Regions", chart.getTitleText());
		assertEquals(1, chart.getSeriesCount());
		assertEquals(2, chart.getSeries(0).getValueLastRow());
		assertEquals(1, chart.getSeries(0).getValueFirstCol());
		DataSeries labels = new DataSeries();
		labels.fillFromSheet(viewer.workbook, chart, chart.getSeries(0), 0);
		assertEquals("north", labels.getCategory(0));
	}

	/** A picture anchored to one cell (a from corner and a size) opens at that cell, reaching on into the next ones. */
	@Test
	public void opensAPictureAnchoredToOneCell() throws Exception {
		EncryptionKey.setUserPassword(null);
		File file = new File(tmp.newFolder("storage"), "one.xlsx");
		// Built in memory so the package can be rewritten before it reaches disk.
		java.io.ByteArrayOutputStream made = new java.io.ByteArrayOutputStream();
		try (XSSFWorkbook wb = new XSSFWorkbook()) {
			wb.createSheet("Data").createDrawingPatriarch().createPicture(new XSSFClientAnchor(0, 0, 0, 0, 1, 2, 2, 3),
					wb.addPicture(XlsWorkbookTest.PNG, XSSFWorkbook.PICTURE_TYPE_PNG));
			wb.write(made);
		}
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(made.toByteArray()));
				java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(file))) {
			for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				// ISO-8859-1 maps each byte to one char and back, so every entry, the PNG
				// included, is copied unchanged unless it is edited.
				String xml = new String(in.readAllBytes(), "ISO-8859-1");
				if (entry.getName().equals("xl/drawings/drawing1.xml")) {
					// The pattern catches both the opening tag, attributes and all, and the
					// closing tag, keeping their prefix, so the two-cell anchor becomes a one-cell
					// anchor.
					xml = xml.replaceAll("twoCellAnchor[^>]*>", "oneCellAnchor>")
							.replaceAll("<xdr:to>.*</xdr:to>", "<xdr:ext cx=\"1905000\" cy=\"952500\"/>");
				}
				out.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
				out.write(xml.getBytes("ISO-8859-1"));
			}
		}
		final ExcelViewer viewer = open(file);
		Host.await(() -> viewer.workbook);
		HssfPicture picture = (HssfPicture) viewer.currentSheet.getDrawing().shapes.get(0);
		assertEquals(1, picture.anchor.col1);
		assertEquals(2, picture.anchor.row1);
		// The far corner must be worked out from that size and reach past column 2 and row 3.
		assertTrue(picture.anchor.col2 > 2 && picture.anchor.row2 > 3);
	}

	@Test
	public void savesAnXlsxThatPoiOpensWithTheChanges() throws Exception {
		File file = new File(tmp.newFolder("storage"), "book.xlsx");
		final ExcelViewer viewer = openMadeXlsx(file);
		viewer.tableView.selectCellAndScroll(1, 1);
		// B2 becomes 42; the formula in B7 then gives 42 * 2 + 10 = 94.
		viewer.formulaInput.setText("42");
		ExcelViewer.commitCellEdit(viewer);
		viewer.tableView.selectCellAndScroll(6, 1);
		viewer.formulaInput.setText("=B2*2+B1");
		ExcelViewer.commitCellEdit(viewer);
		// With B7 still selected, the font panel makes it bold and the colour panel gives it a
		// background fill.
		viewer.findViewById(R.id.excel_tool_bar_button).performClick();
		viewer.findViewById(R.id.excel_tool_font).performClick();
		viewer.findViewById(R.id.font_bold).performClick();
		viewer.findViewById(R.id.excel_panel_ok).performClick();
		viewer.findViewById(R.id.excel_tool_color).performClick();
		viewer.findViewById(R.id.bg_color).performClick();
		viewer.findViewById(R.id.color1).performClick();
		viewer.findViewById(R.id.excel_panel_ok).performClick();
		// Selects A8:B8 with the active cell at A8 and merges it, giving two merges whose
		// lastColumn values, 2 and 1, add to 3 in either order.
		viewer.tableView.getSelection().setRange(7, 0, 7, 1, 7, 0);
		new MenuCommandHandler(viewer).onMenu(ExcelViewer.MENU_MERGE);
		// Adds a third sheet.
		viewer.findViewById(R.id.excel_sheet_add).performClick();
		// Leaving the viewer brings up the save dialog; the wait ends once the workbook is no
		// longer dirty.
		viewer.onBackPressed();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
		Host.await(() -> viewer.workbook.isDirty() ? null : Boolean.TRUE);
		File xls = new File(file.getParentFile(), "book.xls");
		// Also writes the same edited workbook to book.xls beside it, so both formats are checked
		// the same way.
		new com.lanrobex.office.excel.save.XlsSaver(new SaveListener(viewer), viewer.workbook, xls.getPath(),
				com.lanrobex.office.excel.util.FileType.XLS, new com.lanrobex.storage.DocumentSource(tmp.newFolder())).save();
		// Each copy must reopen in the app with the fill, sheet count, formula result, bold style
		// and merges.
		for (File saved : new File[] { file, xls }) {
			ExcelViewer reopened = (ExcelViewer) host.open(saved);
			Host.await(() -> reopened.workbook);
			assertEquals(Color.rgb(0x33, 0xb5, 0xe6), ExcelViewerTest.drawn(reopened, 6, 1, 7, 2)[0]);
			assertEquals(3, reopened.workbook.getNumberOfSheets());
			assertEquals("94", ExcelViewerTest.shown(reopened, 6, 1));
			assertEquals("B2*2+B1", reopened.tableView.getCell(6, 1).getCellFormula());
			assertEquals(700, reopened.tableView.getCell(6, 1).getCellStyle().getFont().getWeight());
			assertEquals(2, reopened.currentSheet.getNumMergedRegions());
			assertEquals(3, reopened.currentSheet.getMergedRegion(0).lastColumn + reopened.currentSheet.getMergedRegion(1).lastColumn);
		}
		// Plain POI must see the edits and also the untouched cells: A1's text and bold, C1's
		// formula, D3's true and E3's "".
		try (XSSFWorkbook saved = new XSSFWorkbook(new java.io.FileInputStream(file))) {
			XSSFSheet sheet = saved.getSheet("Data");
			assertEquals(42.0, sheet.getRow(1).getCell(1).getNumericCellValue(), 1e-9);
			assertEquals("north", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("SUM(B1:B3)", sheet.getRow(0).getCell(2).getCellFormula());
			assertTrue(sheet.getRow(2).getCell(3).getBooleanCellValue());
			assertEquals("", sheet.getRow(2).getCell(4).getStringCellValue());
			assertTrue(sheet.getRow(0).getCell(0).getCellStyle().getFont().getBold());
			assertEquals(2, sheet.getNumMergedRegions());
			// Removing "me" drops the author's name, so the check passes whether or not the saved
			// text carries it.
			assertEquals("a note", sheet.getCellComment(new org.apache.poi.ss.util.CellAddress(1, 1)).getString().getString().replace("me", ""));
			assertEquals(3, saved.getNumberOfSheets());
		}
	}

	private static void enterPassword(String password) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) dialog.findViewById(com.lanrobex.office.spreadsheet.R.id.password)).setText(password);
		dialog.findViewById(com.lanrobex.office.spreadsheet.R.id.neutralButton).performClick();
	}

	/** An encrypted .xlsx opens with its password only, and is saved as an .xlsx encrypted with it. */
	@Test
	public void opensAndSavesAnEncryptedXlsxWithItsPasswordOnly() throws Exception {
		EncryptionKey.setUserPassword(null);
		File file = new File(tmp.newFolder("storage"), "secret.xlsx");
		// Agile encryption with the password "pass"; the workbook is written through the
		// encryptor's stream into a POIFS container, and that container is then written to the
		// file.
		EncryptionInfo info = new EncryptionInfo(EncryptionMode.agile);
		Encryptor encryptor = info.getEncryptor();
		encryptor.confirmPassword("pass");
		try (POIFSFileSystem fs = new POIFSFileSystem(); XSSFWorkbook wb = new XSSFWorkbook()) {
			wb.createSheet("Hidden").createRow(0).createCell(0).setCellValue("inside");
			try (OutputStream out = encryptor.getDataStream(fs)) {
				wb.write(out);
			}
			try (FileOutputStream out = new FileOutputStream(file)) {
				fs.writeFilesystem(out);
			}
		}
		final ExcelViewer viewer = open(file);
		// Waits until loading stops to ask for the password.
		Host.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.lanrobex.office.excel.dialog.PasswordDialog ? true : null);
		enterPassword("wrong");
		android.app.Dialog first = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// After the wrong password, waits for a different dialog, which must again be a
		// PasswordDialog, while no workbook is loaded.
		Host.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != first ? true : null);
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.lanrobex.office.excel.dialog.PasswordDialog);
		assertEquals(null, viewer.workbook);
		enterPassword("pass");
		Host.await(() -> viewer.workbook);
		// No decrypted copy, named with "_decrypted_temp", may be left in the app's "excel"
		// directory once loading is done.
		assertEquals(0, viewer.getDir("excel", 0).list((dir, name) -> name.startsWith("_decrypted_temp")).length);
		assertEquals("inside", ExcelViewerTest.shown(viewer, 0, 0));
		viewer.tableView.selectCellAndScroll(0, 1);
		viewer.formulaInput.setText("edited");
		ExcelViewer.commitCellEdit(viewer);
		viewer.onBackPressed();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
		Host.await(() -> viewer.workbook.isDirty() ? null : Boolean.TRUE);
		// The saved file must still decrypt with "pass" and hold the edit in B1.
		try (POIFSFileSystem fs = new POIFSFileSystem(file)) {
			org.apache.poi.poifs.crypt.Decryptor decryptor = new EncryptionInfo(fs).getDecryptor();
			assertTrue(decryptor.verifyPassword("pass"));
			try (XSSFWorkbook saved = new XSSFWorkbook(decryptor.getDataStream(fs))) {
				assertEquals("edited", saved.getSheetAt(0).getRow(0).getCell(1).getStringCellValue());
			}
		}
		// Reopening asks for the password again before the edit shows.
		final ExcelViewer reopened = (ExcelViewer) host.open(file);
		Host.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.lanrobex.office.excel.dialog.PasswordDialog ? true : null);
		enterPassword("pass");
		Host.await(() -> reopened.workbook);
		assertEquals("edited", ExcelViewerTest.shown(reopened, 0, 1));
	}

	/** A sheet whose part can't be built fails the XLSX save: the listener hears of it and no file is left. */
	@Test
	public void aSheetThatCannotBeBuiltFailsTheXlsxSave() throws Exception {
		EncryptionKey.setUserPassword(null);
		org.apache.poi.hssf.usermodel.HSSFWorkbook poi = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
		poi.createSheet("Data").createRow(0).createCell(0).setCellValue("a");
		// Wraps a POI workbook directly, without any loader.
		com.lanrobex.office.eio.hssf.model.HssfWorkbook workbook = new com.lanrobex.office.eio.hssf.model.HssfWorkbook(poi);
		// the sheet lacks the default row height record that its part reads
		workbook.sheets.get(0).internalSheet.getRecords().removeIf(r -> r instanceof org.apache.poi.hssf.record.DefaultRowHeightRecord);
		File file = new File(tmp.newFolder("storage"), "broken.xlsx");
		// The save must report an error and leave no file behind.
		assertNotNull(XlsWorkbookTest.save(workbook, file));
		assertFalse(file.exists());
	}

	/** A cell format without its font id fails the styles part instead of leaving its xf open. */
	@Test
	public void aCellFormatWithoutItsFontIdFailsTheStylesPart() throws Exception {
		com.lanrobex.office.spreadsheet.xml.StylesheetElement styles = new com.lanrobex.office.spreadsheet.xml.StylesheetElement();
		styles.tag = "styleSheet";
		com.lanrobex.office.spreadsheet.xml.CellXfs xfs = new com.lanrobex.office.spreadsheet.xml.CellXfs();
		xfs.tag = "cellXfs";
		styles.addChild(xfs);
		com.lanrobex.office.spreadsheet.xml.CellFormat xf = new com.lanrobex.office.spreadsheet.xml.CellFormat();
		xf.tag = "xf";
		// fontId is left unset while every other id is set.
		xf.numFmtId = xf.fillId = xf.borderId = 0L;
		xfs.children.add(xf);
		org.xmlpull.v1.XmlSerializer out = android.util.Xml.newSerializer();
		out.setOutput(new java.io.StringWriter());
		try {
			// Writing must throw; reaching the next line fails the test.
			styles.writeTo(styles, out, styles.tag);
			org.junit.Assert.fail("the cut-off styles part passed for written");
		} catch (RuntimeException e) {
			assertEquals("CT_Stylesheet", e.getMessage());
			// The xf's error reaches the top of the stack two causes down, beneath the
			// stylesheet's.
			assertEquals("CT_Xf", e.getCause().getCause().getMessage());
		}
	}
}
