package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.ListPreference;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ZoomControls;

import com.lanrobex.office.Host;
import com.lanrobex.office.explorer.OfficeNewDocumentActivity;
import com.lanrobex.office.explorer.OfficePanelActivity;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.launcher.WordEditorLauncher;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.journal.SectionStore;
import com.lanrobex.office.word.gesture2.InputHandler.HandlerRegistry;
import com.lanrobex.office.word.input.CharacterProperties;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.input.WordViewCallback.RevisionViewMode;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.util.AppPreferences;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.actions.CopyTool;
import com.lanrobex.office.word.ui.toolbar.actions.FindReplaceTool;
import com.lanrobex.office.word.ui.toolbar.actions.InsertTool;
import com.lanrobex.office.word.ui.toolbar.actions.KeyboardTool;
import com.lanrobex.office.word.ui.toolbar.view.WebSearchTool;
import com.lanrobex.office.word.ui.toolbar.actions.PasteTool;
import com.lanrobex.office.word.ui.toolbar.actions.RedoTool;
import com.lanrobex.office.word.ui.toolbar.actions.UndoTool;
import com.lanrobex.office.word.ui.toolbar.file.FileTool;
import com.lanrobex.office.word.ui.toolbar.file.SaveTool;
import com.lanrobex.office.word.ui.toolbar.format.BoldTool;
import com.lanrobex.office.word.ui.toolbar.format.FontTool;
import com.lanrobex.office.word.ui.toolbar.format.ItalicTool;
import com.lanrobex.office.word.ui.toolbar.format.UnderlineTool;
import com.lanrobex.office.word.ui.toolbar.navigate.BookmarkTool;
import com.lanrobex.office.word.ui.toolbar.navigate.PageDownTool;
import com.lanrobex.office.word.ui.toolbar.paragraph.ListItem;
import com.lanrobex.office.word.ui.toolbar.paragraph.ParagraphItem;
import com.lanrobex.office.word.ui.toolbar.view.DisplaySettingsTool;
import com.lanrobex.office.word.ui.toolbar.view.RevisionStyleTool;
import com.lanrobex.office.word.ui.toolbar.navigate.FullScreenTool;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.util.Units;
import org.apache.poi.wp.usermodel.HeaderFooterType;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The Word editor's jobs, each from the app's start on a document made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class WordEditorTest {
	private Host host;
	private WordEditor editor;

	@Before
	public void setUp() {
		host = new Host(Host.freshRoot(), null);
		host.start();
	}

	@After
	public void tearDown() {
		host.close();
	}

	private static File write(String name, String text) throws Exception {
		File file = new File("target/storage", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	/**
	 * Opens a file in the editor: a Word document from the explorer, a text file offered by
	 * another app and taken by Word among the screens that take it.
	 */
	private WordEditor open(File file) throws Exception {
		if (file.getName().endsWith(".txt")) {
			Activity panel = host.front();
			Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
			for (ResolveInfo taker : panel.getPackageManager().queryIntentActivities(view, 0))
				if (taker.activityInfo.name.equals(WordEditorLauncher.class.getName()))
					view.setClassName(panel, taker.activityInfo.name);
			// with the thumbnail the explorer asks for, as its open intent carries it
			panel.startActivity(view.putExtra("bitmapPath", new File("target/storage/thumb.png").getAbsolutePath())
					.putExtra("bitmapWidth", 60).putExtra("bitmapHeigth", 80));
			host.settle(0);
		} else {
			host.open(file);
		}
		editor = (WordEditor) host.front();
		// the tools come up once the loader has laid the document out
		Host.await(() -> editor.loadingPanel.getVisibility() == View.VISIBLE);
		host.settle(100);
		until(() -> !editor.wordView.useCache); // the relayout at the view's width
		return editor;
	}

	private WordDocument doc() {
		return editor.wordView.getWordDoc();
	}

	private String text() {
		return doc().getText(0, doc().getLength()).toString();
	}

	private void click(Tool tool) {
		editor.toolBar.getButton(tool).performClick();
		host.settle(100);
	}

	/** Saves through the file menu's save-as, as the given type, into the storage root. */
	private void saveAs(int type, String name) throws Exception {
		click(FileTool.getInstance());
		dialog().findViewById(R.id.bt_saveas).performClick();
		host.settle(100);
		dialog().findViewById(type).performClick();
		Activity saveAs = host.settle(100);
		((EditText) saveAs.findViewById(R.id.file_saveas_filename)).setText(name.substring(0, name.lastIndexOf('.')));
		((TextView) saveAs.findViewById(R.id.file_saveas_filepath)).setText(new File("target/storage").getAbsolutePath() + "/");
		saveAs.findViewById(R.id.file_saveas_save).performClick();
		until(() -> String.valueOf(editor.getTitle()).startsWith(name));
	}

	private void select(int start, int end) {
		editor.wordView.setSelection(start, end);
		host.settle(0);
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the app, screens and results included, until the condition holds. */
	private void until(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			host.settle(0);
		}
	}

	/** Draws the view until the red picture at position shows in its place (the image loader reads it first). */
	private void drawsRedAt(int position) throws Exception {
		List<Rect> rects = new ArrayList<>();
		editor.wordView.layout.collectRects(new TextRange(position, position + 1), rects, doc(), editor.wordView.layoutState);
		Rect at = rects.get(0);
		Bitmap page = Bitmap.createBitmap(editor.wordView.getWidth(), editor.wordView.getHeight(), Bitmap.Config.ARGB_8888);
		until(() -> {
			editor.wordView.draw(new Canvas(page));
			for (int y = at.top; y < at.bottom; y++) {
				if (page.getPixel(editor.wordView.getPaddingLeft() + at.centerX(), y) == Color.RED) {
					return true;
				}
			}
			return false;
		});
	}

	private static ByteArrayInputStream png(int color) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		return new ByteArrayInputStream(png.toByteArray());
	}

	/** Draws the view until each colour shows on it, or over white at the edge of a thin line. */
	private void shows(int... colors) throws Exception {
		Bitmap page = Bitmap.createBitmap(editor.wordView.getWidth(), editor.wordView.getHeight(), Bitmap.Config.ARGB_8888);
		int[] pixels = new int[page.getWidth() * page.getHeight()];
		until(() -> {
			editor.wordView.draw(new Canvas(page));
			page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
			for (int color : colors) {
				boolean shown = false;
				for (int pixel : pixels) {
					shown |= tinted(pixel, color);
				}
				if (!shown) {
					return false;
				}
			}
			return true;
		});
	}

	/** Whether the pixel is full in each channel the colour is full in and short of it in the others. */
	private static boolean tinted(int pixel, int color) {
		for (int shift = 0; shift < 24; shift += 8) {
			if ((color >> shift & 255) == 255 != ((pixel >> shift & 255) == 255)) {
				return false;
			}
		}
		return true;
	}

	/** Where the colour shows on the page. */
	private static Rect shown(Bitmap page, int color) {
		Rect shown = new Rect(page.getWidth(), page.getHeight(), 0, 0);
		for (int y = 0; y < page.getHeight(); y++) {
			for (int x = 0; x < page.getWidth(); x++) {
				if (tinted(page.getPixel(x, y), color)) {
					shown.union(x, y, x + 1, y + 1);
				}
			}
		}
		return shown;
	}

	private void standsAt(Bitmap page, int color, int paragraphTop, int left, int top, int width, int height) {
		Rect shown = shown(page, color);
		Rect expected = new Rect(0, 0, UnitConverter.spacingToPixels(width), UnitConverter.spacingToPixels(height));
		expected.offset(editor.wordView.getPaddingLeft() - editor.wordView.getScrollX() + UnitConverter.spacingToPixels(left),
				paragraphTop - editor.wordView.getScrollY() + UnitConverter.spacingToPixels(top));
		assertTrue(shown + " for " + expected, Math.abs(shown.left - expected.left) <= 1 && Math.abs(shown.top - expected.top) <= 1
				&& Math.abs(shown.right - expected.right) <= 1 && Math.abs(shown.bottom - expected.bottom) <= 1);
	}

	private Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** A new document from the new-document screen, saved as DOCX. */
	@Test
	public void createsNewDocument() throws Exception {
		Activity panel = host.front();
		panel.startActivity(new Intent(panel, OfficeNewDocumentActivity.class));
		Activity templates = host.settle(0);
		GridView word = (GridView) templates.findViewById(com.lanrobex.office.R.id.newfile_gird);
		word.performItemClick(word.getAdapter().getView(0, null, word), 0, 0);
		host.settle(0);
		editor = (WordEditor) host.front();
		Host.await(() -> editor.loadingPanel.getVisibility() == View.VISIBLE);
		// the blank template: one empty paragraph
		assertTrue(String.valueOf(editor.getTitle()).startsWith("Untitled"));
		assertEquals("\n", text());
		select(0, 0);
		editor.wordView.onCreateInputConnection(new EditorInfo()).commitText("New text", 1);
		saveAs(R.id.bt_file_types_docx, "new.docx");
		try (XWPFDocument saved = new XWPFDocument(new FileInputStream("target/storage/new.docx"))) {
			assertEquals("New text", saved.getParagraphs().get(0).getText());
		}
	}

	@Test
	public void opensDocxAndDoc() throws Exception {
		File docx = new File("target/storage/made.docx").getAbsoluteFile();
		try (XWPFDocument made = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
			XWPFRun title = made.createParagraph().createRun();
			title.setText("Bold title");
			title.setBold(true);
			title.setFontSize(20);
			made.createParagraph().createRun().setText("Body text.");
			XWPFTable table = made.createTable(2, 2);
			table.setTopBorder(XWPFTable.XWPFBorderType.SINGLE, 24, 0, "FF00FF");
			table.getRow(0).getCell(0).setText("A1");
			table.getRow(0).getCell(0).setColor("00FF00");
			table.getRow(1).getCell(1).setText("B2");
			// a floating blue rectangle, and a text box that holds a cyan picture
			// and a yellow picture anchored 30pt right and 45pt down, 40pt by 20pt
			String yellow = made.addPictureData(png(Color.YELLOW), XWPFDocument.PICTURE_TYPE_PNG);
			CTR box = made.createParagraph().createRun().getCTR();
			box.set(XmlObject.Factory.parse("<xml-fragment xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
					+ " xmlns:wp=\"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing\" xmlns:a=\"http://schemas."
					+ "openxmlformats.org/drawingml/2006/main\" xmlns:pic=\"http://schemas.openxmlformats.org/drawingml/2006/picture\""
					+ " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:v=\"urn:schemas-microsoft-com:vml\"><w:drawing><wp:anchor"
					+ " behindDoc=\"0\"><wp:positionH relativeFrom=\"column\"><wp:posOffset>381000</wp:posOffset></wp:positionH>"
					+ "<wp:positionV relativeFrom=\"paragraph\"><wp:posOffset>571500</wp:posOffset></wp:positionV><wp:wrapNone/>"
					+ "<wp:docPr id=\"9\" name=\"y\"/><a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/"
					+ "picture\"><pic:pic><pic:nvPicPr><pic:cNvPr id=\"9\" name=\"y\"/><pic:cNvPicPr/></pic:nvPicPr><pic:blipFill><a:blip"
					+ " r:embed=\"" + yellow + "\"/><a:stretch><a:fillRect/></a:stretch></pic:blipFill><pic:spPr><a:xfrm><a:off x=\"0\""
					+ " y=\"0\"/><a:ext cx=\"508000\" cy=\"254000\"/></a:xfrm><a:prstGeom prst=\"rect\"/></pic:spPr></pic:pic>"
					+ "</a:graphicData></a:graphic></wp:anchor></w:drawing><w:pict><v:rect style=\"position:absolute;margin-left:150pt;margin-top:15pt;"
					+ "width:60pt;height:30pt;z-index:1\" fillcolor=\"#0000FF\" stroked=\"f\"/></w:pict><w:pict><v:rect id=\"box\" style=\"width:100pt;"
					+ "height:50pt\"><v:textbox><w:txbxContent><w:p><w:r/></w:p></w:txbxContent></v:textbox></v:rect></w:pict></xml-fragment>"));
			XWPFParagraph inBox = made.createParagraph();
			inBox.createRun().addPicture(png(Color.CYAN), XWPFDocument.PICTURE_TYPE_PNG, "cyan.png", Units.toEMU(20), Units.toEMU(10));
			box.selectPath("declare namespace w='http://schemas.openxmlformats.org/wordprocessingml/2006/main' .//w:r")[0]
					.set(inBox.getRuns().get(0).getCTR());
			made.removeBodyElement(made.getPosOfParagraph(inBox));
			made.createParagraph().createRun().addPicture(png(Color.RED), XWPFDocument.PICTURE_TYPE_PNG, "red.png",
					Units.toEMU(20), Units.toEMU(10));
			made.write(out);
		}
		open(docx);
		assertTrue(text().startsWith("Bold title\nBody text.\nA1"));
		assertTrue(editor.wordView.getCharacterPropertiesAt(0, 4).isBold(false));
		assertEquals(40, doc().getStyleAt(1).getFontSize());
		assertEquals(1, doc().getTableLevel(text().indexOf("B2")));
		drawsRedAt(text().length() - 2);
		// the table's border and shading, the shape's fill and the text box's picture, before and after zooming in
		shows(Color.MAGENTA, Color.GREEN, Color.BLUE, Color.CYAN);
		// the floating rectangle and the anchored picture stand once, at their offsets from the column's left and their
		// paragraph's top
		List<Rect> anchor = new ArrayList<>();
		editor.wordView.layout.collectRects(new TextRange(text().length() - 5, text().length() - 4), anchor, doc(),
				editor.wordView.layoutState);
		Bitmap page = Bitmap.createBitmap(editor.wordView.getWidth(), editor.wordView.getHeight(), Bitmap.Config.ARGB_8888);
		editor.wordView.draw(new Canvas(page));
		standsAt(page, Color.BLUE, anchor.get(0).top, 3000, 300, 1200, 600);
		standsAt(page, Color.YELLOW, anchor.get(0).top, 600, 900, 800, 400);
		((ZoomControls) find(editor.getWindow().getDecorView(), ZoomControls.class)).getChildAt(1).performClick();
		until(() -> !dialog().isShowing());
		shows(Color.MAGENTA, Color.GREEN, Color.BLUE, Color.CYAN);
		// a grey picture inserted after the red one, then saved as DOC: each picture keeps its own image, the
		// inline ones stay inline, POI reads each picture and the editor draws them again
		File gray = new File("target/storage/gray.png").getAbsoluteFile();
		Files.copy(png(Color.GRAY), gray.toPath());
		select(text().length() - 1, text().length() - 1);
		click(InsertTool.getInstance());
		dialog().findViewById(R.id.bt_word_insert_image).performClick();
		host.settle(100);
		shadowOf(editor).receiveResult(host.outside.get(host.outside.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gray)));
		host.settle(100);
		saveAs(R.id.bt_file_types_doc, "pictures.doc");
		HWPFDocument saved = new HWPFDocument(new FileInputStream("target/storage/pictures.doc"));
		assertTrue(saved.getRange().text().endsWith("\u0001\u0001\r"));
		List<Integer> pictures = new ArrayList<>();
		for (Picture picture : saved.getPicturesTable().getAllPictures()) {
			pictures.add(BitmapFactory.decodeByteArray(picture.getContent(), 0, picture.getContent().length).getPixel(0, 0));
		}
		assertEquals(Arrays.asList(Color.RED, Color.GRAY, Color.CYAN, Color.YELLOW), pictures);
		click(FileTool.getInstance());
		dialog().findViewById(R.id.bt_exit_nosave).performClick();
		host.settle(100);
		open(new File("target/storage/pictures.doc").getAbsoluteFile());
		shows(Color.BLUE, Color.CYAN, Color.YELLOW, Color.RED);
		assertTrue(host.back() instanceof OfficePanelActivity); // Word ends with its result: nothing is left to recover
		File sample = new File("target/storage/sample.doc").getAbsoluteFile();
		Files.copy(getClass().getResourceAsStream("/com/lanrobex/office/wio/fill/sample.doc"), sample.toPath());
		open(sample);
		assertTrue(text().startsWith("Report\nPlain text, bold words and italic words."));
		editor.wordView.draw(new Canvas(Bitmap.createBitmap(editor.wordView.getWidth(), editor.wordView.getHeight(), Bitmap.Config.ARGB_8888)));
		editor.finish();
		host.settle(0);
		// a document with a password asks for it first
		File secret = new File("target/storage/secret.doc").getAbsoluteFile();
		Files.copy(getClass().getResourceAsStream("/com/lanrobex/office/wio/fill/secret.doc"), secret.toPath());
		host.open(secret);
		AlertDialog ask = (AlertDialog) dialog();
		((EditText) find(ask.getWindow().getDecorView(), EditText.class)).setText("s3cret");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		editor = (WordEditor) host.front();
		Host.await(() -> editor.loadingPanel.getVisibility() == View.VISIBLE);
		assertTrue(text().startsWith("Report"));
	}

	/** Lists, alignment, a header and a coloured run: drawn, then saved as DOCX and DOC and opened again. */
	@Test
	public void keepsListsAlignmentAndHeader() throws Exception {
		File docx = new File("target/storage/lists.docx").getAbsoluteFile();
		try (XWPFDocument made = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
			XWPFNumbering numbering = made.createNumbering();
			for (String[] item : new String[][] {{"decimal", "One"}, {"bullet", "Dot"}}) {
				CTAbstractNum list = CTAbstractNum.Factory.newInstance();
				list.setAbstractNumId(BigInteger.valueOf(item[0].length()));
				CTLvl level = list.addNewLvl();
				level.setIlvl(BigInteger.ZERO);
				level.addNewNumFmt().setVal(STNumberFormat.Enum.forString(item[0]));
				XWPFParagraph paragraph = made.createParagraph();
				paragraph.setNumID(numbering.addNum(numbering.addAbstractNum(new XWPFAbstractNum(list))));
				paragraph.setNumILvl(BigInteger.ZERO);
				paragraph.createRun().setText(item[1]);
			}
			made.createParagraph().setAlignment(ParagraphAlignment.CENTER);
			made.getLastParagraph().createRun().setText("Mid");
			made.createParagraph().setAlignment(ParagraphAlignment.RIGHT);
			made.getLastParagraph().createRun().setText("End");
			XWPFRun red = made.getParagraphs().get(0).createRun();
			red.setText("Red");
			red.setColor("FF0000");
			made.createHeader(HeaderFooterType.DEFAULT).createParagraph().createRun().setText("Head");
			made.write(out);
		}
		for (String name : new String[] {"lists.docx", "lists2.docx", "lists3.doc"}) {
			open(new File("target/storage", name).getAbsoluteFile());
			Bitmap page = Bitmap.createBitmap(editor.wordView.getWidth(), editor.wordView.getHeight(), Bitmap.Config.ARGB_8888);
			editor.wordView.draw(new Canvas(page));
			// a number before the first item and a bullet, about half as tall, before the second
			Rect number = ink(page, 0, true), bullet = ink(page, 7, true);
			assertTrue(number + " " + bullet, bullet.height() > 0 && bullet.height() * 2 < number.height());
			int middle = editor.wordView.getPaddingLeft() + (page.getWidth() - editor.wordView.getPaddingLeft() - editor.wordView.getPaddingRight()) / 2;
			assertEquals(middle, ink(page, 11, false).centerX(), 2);
			assertEquals(page.getWidth() - editor.wordView.getPaddingRight(), ink(page, 15, false).right, 2);
			shows(Color.RED);
			// the header is kept with the document, though the editor draws none
			TextStory header = doc().model.getHeaders().getEntryAt(0);
			assertEquals("Head\n", header.getTextRange(0, header.getLength()).toString());
			if (name.equals("lists.docx")) {
				saveAs(R.id.bt_file_types_docx, "lists2.docx");
				saveAs(R.id.bt_file_types_doc, "lists3.doc");
			}
			click(FileTool.getInstance());
			dialog().findViewById(R.id.bt_exit_nosave).performClick();
			host.settle(100);
		}
		try (XWPFDocument saved = new XWPFDocument(new FileInputStream("target/storage/lists2.docx"))) {
			assertEquals("bullet", saved.getParagraphs().get(1).getNumFmt());
			assertEquals("Head", saved.getHeaderFooterPolicy().getDefaultHeader().getParagraphs().get(0).getText());
		}
	}

	/** Inserted and deleted runs in each mode of the revision dialog, and kept as revisions in the saved DOCX. */
	@Test
	public void showsRevisions() throws Exception {
		File docx = new File("target/storage/revised.docx").getAbsoluteFile();
		try (XWPFDocument made = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
			made.createParagraph().createRun().setText("Title"); // the caret's menu stands over the first line
			made.createParagraph().getCTP().set(XmlObject.Factory.parse("<xml-fragment xmlns:w=\"http://schemas.openxmlformats.org/"
					+ "wordprocessingml/2006/main\"><w:r><w:t xml:space=\"preserve\">Kept </w:t></w:r><w:ins w:id=\"1\" w:author=\"A\">"
					+ "<w:r><w:t>new</w:t></w:r></w:ins><w:r><w:t xml:space=\"preserve\"> </w:t></w:r><w:del w:id=\"2\" w:author=\"A\">"
					+ "<w:r><w:delText>old</w:delText></w:r></w:del></xml-fragment>"));
			made.write(out);
		}
		open(docx);
		assertEquals("Title\nKept new old\n", text());
		// each mode: whether the inserted and the deleted word are drawn red, drawn black, or not drawn
		Object[][] modes = {{R.id.bt_revision_style_originalshowrevi, "red", "red"},
				{R.id.bt_word_revision_style_final, "black", "none"}, {R.id.bt_word_revision_style_original, "black", "black"}};
		for (Object[] mode : modes) {
			click(RevisionStyleTool.getInstance());
			dialog().findViewById((Integer) mode[0]).performClick();
			until(() -> !editor.wordView.useCache);
			Bitmap page = Bitmap.createBitmap(editor.wordView.getWidth(), editor.wordView.getHeight(), Bitmap.Config.ARGB_8888);
			editor.wordView.draw(new Canvas(page));
			assertEquals(mode[1], inkOf(page, 11));
			assertEquals(mode[2], inkOf(page, 15));
		}
		saveAs(R.id.bt_file_types_docx, "revised2.docx");
		try (XWPFDocument saved = new XWPFDocument(new FileInputStream("target/storage/revised2.docx"))) {
			String xml = saved.getParagraphs().get(1).getCTP().xmlText();
			assertTrue(xml, xml.matches("(?s).*<w:ins [^>]*>.*>new</w:t>.*</w:ins>.*<w:del [^>]*>.*>old</w:delText>.*</w:del>.*"));
		}
	}

	/** How the three letters at position are drawn: "red", "black" (dark and not red) or "none". */
	private String inkOf(Bitmap page, int position) {
		List<Rect> rects = new ArrayList<>();
		editor.wordView.layout.collectRects(new TextRange(position, position + 3), rects, doc(), editor.wordView.layoutState);
		Rect r = rects.get(0);
		r.offset(editor.wordView.getPaddingLeft() - editor.wordView.getScrollX(), -editor.wordView.getScrollY());
		String ink = "none";
		for (int y = r.top; y < r.bottom; y++) {
			for (int x = r.left; x < r.right; x++) {
				int pixel = page.getPixel(x, y);
				ink = tinted(pixel, Color.RED) ? "red" : Color.red(pixel) < 128 && !ink.equals("red") ? "black" : ink;
			}
		}
		return ink;
	}

	/** The dark pixels on the line of the paragraph at position: before its text (its label), or across it. */
	private Rect ink(Bitmap page, int position, boolean label) {
		List<Rect> rects = new ArrayList<>();
		editor.wordView.layout.collectRects(new TextRange(position, position + 1), rects, doc(), editor.wordView.layoutState);
		Rect line = rects.get(0), shown = new Rect(page.getWidth(), page.getHeight(), 0, 0);
		int left = editor.wordView.getPaddingLeft() - editor.wordView.getScrollX();
		for (int y = Math.max(0, line.top - editor.wordView.getScrollY()); y < line.bottom - editor.wordView.getScrollY(); y++) {
			for (int x = left; x < (label ? left + line.left : page.getWidth()); x++) {
				if (Color.red(page.getPixel(x, y)) < 128) {
					shown.union(x, y, x + 1, y + 1);
				}
			}
		}
		return shown;
	}

	@Test
	public void viewsPages() throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			lines.append("Line ").append(i).append('\n');
		}
		open(write("long.txt", lines.toString()));
		assertTrue(text().startsWith("Line 0\nLine 1\n"));
		assertTrue(editor.wordView.getMaxScrollY() > 0);
		click(PageDownTool.getInstance());
		host.settle(600);
		editor.wordView.computeScroll();
		assertTrue(editor.wordView.getScrollY() > 0);
		// zooming in lays the text out again larger, so it runs longer
		int height = editor.wordView.getMaxScrollY();
		((ZoomControls) find(editor.getWindow().getDecorView(), ZoomControls.class)).getChildAt(1).performClick();
		Host.await(() -> editor.wordView.getMaxScrollY() > height);
		until(() -> !dialog().isShowing()); // the relayout's progress
		int zoomed = editor.wordView.getMaxScrollY();
		pinchOut();
		until(() -> editor.wordView.getMaxScrollY() > zoomed);
		click(FullScreenTool.getInstance());
		assertTrue((editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		click(RevisionStyleTool.getInstance());
		dialog().findViewById(R.id.bt_word_revision_style_original).performClick();
		host.settle(100);
		assertEquals(RevisionViewMode.OriginalStat, editor.wordView.getRevisingStyle());
		click(DisplaySettingsTool.getInstance());
		dialog().findViewById(R.id.bt_word_visual_night).performClick();
		host.settle(100);
		Bitmap page = Bitmap.createBitmap(editor.wordView.getWidth(), editor.wordView.getHeight(), Bitmap.Config.ARGB_8888);
		editor.wordView.draw(new Canvas(page));
		assertTrue(Color.red(page.getPixel(page.getWidth() - 5, page.getHeight() - 5)) < 128);
	}

	@Test
	public void editsText() throws Exception {
		open(write("edit.txt", "Hello\n"));
		select(5, 5);
		click(KeyboardTool.getInstance());
		assertTrue(shadowOf(editor.getSystemService(InputMethodManager.class)).isSoftInputVisible());
		InputConnection input = editor.wordView.onCreateInputConnection(new EditorInfo());
		input.commitText(" world", 1);
		input.deleteSurroundingText(1, 0);
		host.settle(0);
		assertEquals("Hello worl\n", text());
		select(0, 5);
		click(BoldTool.getInstance());
		click(CopyTool.getInstance());
		select(10, 10);
		click(PasteTool.getInstance());
		assertEquals("Hello worlHello\n", text());
		// pasted with its format, within the paragraph it is put in
		assertTrue(editor.wordView.getCharacterPropertiesAt(10, 15).isBold(false));
		assertEquals(16, doc().getParagraph(0).getEnd());
		click(UndoTool.getInstance());
		assertEquals("Hello worl\n", text());
		click(RedoTool.getInstance());
		assertEquals("Hello worlHello\n", text());
		assertSame(editor, host.turn("land")); // turned, Word keeps its document and edits
		assertEquals("Hello worlHello\n", text());
		host.back(); // with changes, Back asks first and Word stays
		assertTrue(dialog().isShowing() && !editor.isFinishing());
		dialog().dismiss();
		// the editor goes without a result, as when the app dies: the launcher offers the
		// document back, and the journal replays the edits
		editor.finish();
		host.settle(100);
		ListView recoverable = (ListView) find(dialog().getWindow().getDecorView(), ListView.class);
		recoverable.performItemClick(null, 1, 1);
		host.settle(100);
		editor = (WordEditor) host.front();
		Host.await(() -> editor.loadingPanel.getVisibility() == View.VISIBLE);
		host.settle(100);
		assertEquals("Hello worlHello\n", text());
	}

	/**
	 * A document saved under another name, the app dying with it open: it is offered again, and
	 * the one it came from opens and, left open as the app dies again, is offered beside it.
	 */
	@Test
	public void aDocumentSavedUnderAnotherNameAndItsSourceAreBothRecovered() throws Exception {
		File plan = new File("target/storage/berth plan.docx").getAbsoluteFile();
		Files.copy(new File("src/main/res/raw/example_word.docx").toPath(), plan.toPath());
		open(plan);
		saveAs(R.id.bt_file_types_docx, "berth copy.docx");
		for (int run = 1; run <= 2; run++) {
			host = new Host(plan.getParentFile(), null); // the app starts again and lists what was left open
			host.start();
			ListView recoverable = (ListView) find(dialog().getWindow().getDecorView(), ListView.class);
			assertEquals(run + 1, recoverable.getCount()); // with its header
			if (run == 1)
				open(plan);
		}
	}

	@Test
	public void formatsText() throws Exception {
		open(write("format.txt", "Plain words\n"));
		select(0, 5);
		click(BoldTool.getInstance());
		click(ItalicTool.getInstance());
		click(UnderlineTool.getInstance());
		CharacterProperties marks = editor.wordView.getCharacterPropertiesAt(0, 5);
		assertTrue(marks.isBold(false) && marks.isItalic(false) && marks.isUnderlined(false));
		assertFalse(editor.wordView.getCharacterPropertiesAt(6, 11).isBold(false));
		click(FontTool.getInstance());
		Dialog font = dialog();
		// each button of the dialog's three tabs shows a word
		int[][] tabs = {{R.id.imageview_tab2, R.id.font_strick_imageview, R.id.font_doublestrick_imageview, R.id.font_lower_imageview,
				R.id.font_upper_imageview}, {R.id.imageview_tab3, R.id.font_text_color, R.id.font_textbg_color}, {R.id.imageview_tab1,
				R.id.font_size_minus, R.id.font_size_plus, R.id.font_blok_imageview, R.id.font_italic_imageview, R.id.font_nomal_imageview,
				R.id.font_superscript_imageview, R.id.font_subscript_imageview}};
		for (int[] tab : tabs) {
			font.findViewById(tab[0]).performClick();
			host.settle(0);
			for (int i = 1; i < tab.length; i++) {
				wordOn(font.findViewById(tab[i]));
			}
		}
		font.findViewById(R.id.font_size_plus).performClick();
		font.findViewById(R.id.positiveButton).performClick();
		host.settle(100);
		assertTrue(doc().getStyleAt(1).getFontSize() > doc().getStyleAt(7).getFontSize());
		click(ParagraphItem.getInstance());
		Dialog paragraph = dialog();
		// the four alignments each show a word, on fills far apart
		int[] ids = {R.id.font_alignment_left, R.id.font_alignment_center, R.id.font_alignment_right, R.id.font_alignment_justify};
		int[] fills = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			fills[i] = wordOn(paragraph.findViewById(ids[i]));
			for (int j = 0; j < i; j++) {
				int apart = 0;
				for (int shift = 0; shift < 24; shift += 8) {
					apart += Math.abs((fills[i] >> shift & 255) - (fills[j] >> shift & 255));
				}
				assertTrue(apart > 96);
			}
		}
		paragraph.findViewById(R.id.font_alignment_center).performClick();
		paragraph.findViewById(R.id.positiveButton).performClick();
		host.settle(100);
		assertEquals(Paragraph.Alignment.CENTER, doc().getParagraph(0).alignment);
		click(ListItem.getInstance());
		assertTrue(doc().getParagraph(0).hasListIndex());
	}

	/** Draws a dialog's button, checks that a word shows on it (more than one colour about its middle), and gives its fill. */
	private static int wordOn(View button) {
		Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(drawn));
		int w = drawn.getWidth(), h = drawn.getHeight(), middle = drawn.getPixel(w / 2, h / 2), others = 0;
		for (int y = h / 4; y < h * 3 / 4; y++) {
			for (int x = w / 4; x < w * 3 / 4; x++) {
				others += drawn.getPixel(x, y) != middle ? 1 : 0;
			}
		}
		assertTrue(others > 0);
		return drawn.getPixel(w / 8, h / 8);
	}

	@Test
	public void findsAndReplaces() throws Exception {
		open(write("find.txt", "one two one\n"));
		click(FindReplaceTool.getInstance());
		Dialog find = dialog();
		((EditText) find.findViewById(R.id.find_edit)).setText("one");
		((EditText) find.findViewById(R.id.replace_edit)).setText("three");
		find.findViewById(R.id.find).performClick();
		host.settle(100);
		assertEquals(0, editor.wordView.getSelectionStart());
		assertEquals(3, editor.wordView.getSelectionEnd());
		editor.findReplaceBar.getChildAt(3).performClick();
		host.settle(100);
		assertEquals("three two three\n", text());
		select(0, 5);
		click(WebSearchTool.getInstance());
		// the browser, another app's part, is asked to search for the selection
		Intent search = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertTrue(search.getDataString().contains("three"));
	}

	@Test
	public void savesAndExits() throws Exception {
		File file = write("save.txt", "Hello\n");
		open(file);
		select(5, 5);
		editor.wordView.onCreateInputConnection(new EditorInfo()).commitText(" saved", 1);
		click(SaveTool.getInstance());
		Host.await(() -> new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("Hello saved"));
		// save as DOC into a folder picked with the folder chooser
		click(FileTool.getInstance());
		dialog().findViewById(R.id.bt_saveas).performClick();
		host.settle(100);
		dialog().findViewById(R.id.bt_file_types_doc).performClick();
		Activity saveAs = host.settle(100);
		((EditText) saveAs.findViewById(R.id.file_saveas_filename)).setText("copy");
		((TextView) saveAs.findViewById(R.id.file_saveas_filepath)).setText(new File("target/storage").getAbsolutePath());
		saveAs.findViewById(R.id.file_saveas_changepath).performClick();
		Activity folders = host.settle(100);
		ListView list = (ListView) folders.findViewById(R.id.folder_listview);
		list.performItemClick(null, 2, 2); // after "up" and the app's cache: Documents
		folders.findViewById(R.id.folder_btn).performClick();
		host.settle(100);
		saveAs.findViewById(R.id.file_saveas_save).performClick();
		File copy = new File("target/storage/Documents/copy.doc");
		until(() -> String.valueOf(editor.getTitle()).startsWith("copy.doc"));
		assertEquals("Hello saved\r", new HWPFDocument(new FileInputStream(copy)).getRange().text());
		click(FileTool.getInstance());
		dialog().findViewById(R.id.bt_save_and_mail).performClick();
		until(() -> !host.outside.isEmpty() && Intent.ACTION_SEND.equals(host.outside.get(host.outside.size() - 1).getAction()));
		// editing goes on once the saves are done
		Host.await(() -> editor.wordView.canEdit());
		select(11, 11);
		editor.wordView.onCreateInputConnection(new EditorInfo()).commitText("!", 1);
		host.settle(0);
		assertEquals("Hello saved!\n", text());
		Object normal = HandlerRegistry.getInstance().getHandler(editor.wordView, HandlerRegistry.Mode.Normal);
		click(FileTool.getInstance());
		dialog().findViewById(R.id.bt_exit_nosave).performClick();
		host.settle(100);
		assertTrue(editor.isFinishing());
		// the closed view's gesture handlers were let go with it: asking again makes new ones
		assertNotSame(normal, HandlerRegistry.getInstance().getHandler(editor.wordView, HandlerRegistry.Mode.Normal));
		Intent recent = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			recent = "notify.recent.file".equals(sent.getAction()) ? sent : recent;
		}
		assertTrue(recent.getStringExtra("filePath").endsWith("copy.doc"));
		assertTrue(recent.getBooleanExtra("isCreateBitmap", false));
	}

	@Test
	public void changesPreferences() throws Exception {
		open(write("prefs.txt", "Hello\n"));
		shadowOf(editor).clickMenuItem(R.id.word_menu_setting);
		WordPreferencesActivity prefs = (WordPreferencesActivity) host.settle(0);
		((ListPreference) prefs.findPreference("pref_key_word_screen_orientation")).setValue("landscape");
		((ListPreference) prefs.findPreference("pref_key_word_text_file_encoding")).setValue("UTF-16LE");
		((ListPreference) prefs.findPreference("pref_key_websearch_engine")).setValue("google");
		prefs.finish();
		assertTrue(host.settle(0) == editor);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.getRequestedOrientation());
		assertEquals("UTF-16LE", AppPreferences.getTextEncoding(editor));
		select(0, 5);
		click(WebSearchTool.getInstance());
		assertTrue(host.outside.get(host.outside.size() - 1).getDataString().contains("google"));
	}

	@Test
	public void insertsMarksAndShapes() throws Exception {
		open(write("insert.txt", "Mark here\nOne\nTwo three\n"));
		select(0, 4);
		click(InsertTool.getInstance());
		dialog().findViewById(R.id.bt_word_insert_bookmarks).performClick();
		host.settle(100);
		Dialog name = dialog();
		((EditText) name.findViewById(R.id.bookmark_name_edit)).setText("first");
		name.findViewById(R.id.positiveButton).performClick();
		host.settle(100);
		assertEquals(0, doc().getChangeTarget().findBookmark("first").runStart);
		select(9, 9);
		click(BookmarkTool.getInstance());
		ListView marks = (ListView) find(dialog().getWindow().getDecorView(), ListView.class);
		assertEquals("first", marks.getAdapter().getItem(0));
		marks.performItemClick(null, 0, 0);
		host.settle(100);
		assertEquals(0, editor.wordView.getSelectionStart());
		select(5, 9);
		click(InsertTool.getInstance());
		dialog().findViewById(R.id.bt_word_insert_hypelink).performClick();
		host.settle(100);
		Dialog link = dialog();
		((EditText) link.findViewById(R.id.link_address)).setText("http://example.org");
		((EditText) link.findViewById(R.id.display_text)).setText("site");
		link.findViewById(R.id.positiveButton).performClick();
		host.settle(100);
		assertEquals("Mark site\nOne\nTwo three\n", text());
		assertEquals("http://example.org", doc().getHyperlink(6));
		select(0, 0);
		click(InsertTool.getInstance());
		dialog().findViewById(R.id.bt_word_insert_pregeometry).performClick();
		host.settle(100);
		Dialog shapes = dialog();
		GridView grid = (GridView) shapes.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shapes.findViewById(R.id.buttonOK).performClick();
		host.settle(100);
		TextStyle shape = doc().getStyleAt(0);
		assertTrue(shape.isIgnoringWhitespace());
		assertNotNull(doc().getShapeById(shape.getSequence()));
		// its bottom right grip dragged to 200 by 100 pixels: it is drawn that wide
		Point[] grips = grips(0);
		drag(grips[4], grips[0].x + 200, grips[0].y + 100);
		assertEquals(200, doc().getLayoutAt(shape.getSequence()).getWidthEmu());
		Bitmap page = Bitmap.createBitmap(editor.wordView.getWidth(), editor.wordView.getHeight(), Bitmap.Config.ARGB_8888);
		editor.wordView.draw(new Canvas(page));
		assertEquals(200, shown(page, Color.BLUE).width(), 2);
		// its rotation grip, above it, dragged round to its right: a quarter turn
		grips = grips(0);
		drag(grips[9], grips[8].x + 150, grips[8].y);
		assertEquals(90, doc().getLayoutAt(shape.getSequence()).getRotationDegrees(), 2);
		// dragged by its centre behind "Two", two lines down, where the caret shows: two pixels above the arrow
		// drawn above the finger's circle. The shape's character moves there, and the shape is drawn there.
		List<Rect> rects = new ArrayList<>();
		editor.wordView.layout.collectRects(new TextRange(18, 19), rects, doc(), editor.wordView.layoutState);
		int above = editor.wordView.cursorDrawable.getIntrinsicHeight() / 2 + editor.wordView.menuIconDrawable.getIntrinsicHeight() + 4;
		grips = grips(0);
		drag(grips[8], rects.get(0).left + 1, rects.get(0).centerY() + above);
		assertEquals("Mark site\nOne\nTwo\ue008 three\n", text());
		rects.clear();
		editor.wordView.layout.collectRects(new TextRange(17, 18), rects, doc(), editor.wordView.layoutState);
		editor.wordView.draw(new Canvas(page));
		assertEquals(editor.wordView.getPaddingLeft() + rects.get(0).centerX(), shown(page, Color.BLUE).centerX(), 2);
		// a picture from the gallery, another app's part
		File png = new File("target/storage/pic.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap red = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
			red.eraseColor(Color.RED);
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		select(1, 1);
		click(InsertTool.getInstance());
		dialog().findViewById(R.id.bt_word_insert_image).performClick();
		host.settle(100);
		shadowOf(editor).receiveResult(host.outside.get(host.outside.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		host.settle(100);
		assertEquals(26, doc().getLength());
		assertTrue(doc().getStyleAt(1).isIgnoringWhitespace());
		drawsRedAt(1);
		// saved as DOC with the shape and the picture
		saveAs(R.id.bt_file_types_doc, "shapes.doc");
		String saved = new HWPFDocument(new FileInputStream("target/storage/shapes.doc")).getRange().text();
		assertTrue(saved.startsWith("M\u0001ark") && saved.contains("\rTwo\u0008 three")); // the picture inline, the shape drawn
	}

	/** A text box's own text: the shape is selected, its menu's "edit text" taken, and typed into. */
	@Test
	public void editsShapeText() throws Exception {
		File file = new File("target/storage/box.docx").getAbsoluteFile();
		try (XWPFDocument made = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
			made.createParagraph().createRun().getCTR().set(XmlObject.Factory.parse("<xml-fragment"
					+ " xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\" xmlns:v=\"urn:schemas-microsoft-com:vml\""
					+ " xmlns:o=\"urn:schemas-microsoft-com:office:office\"><w:pict><v:rect id=\"box\" style=\"width:100pt;height:50pt\">"
					+ "<v:textbox><w:txbxContent><w:p><w:r><w:t>Inside</w:t></w:r></w:p></w:txbxContent></v:textbox></v:rect></w:pict></xml-fragment>"));
			made.write(out);
		}
		open(file);
		List<Rect> rects = new ArrayList<>();
		editor.wordView.layout.collectRects(new TextRange(0, 1), rects, doc(), editor.wordView.layoutState);
		// a quarter in, clear of the grips: the first tap selects the shape, the second shows its menu
		Rect box = rects.get(0);
		int x = editor.wordView.getPaddingLeft() + box.left + box.width() / 4;
		tap(x, box.centerY());
		tap(x, box.centerY());
		editor.wordView.getWordContextMenu().listener.onItemSelected(0);
		tap(x, box.centerY());
		editor.wordView.onCreateInputConnection(new EditorInfo()).commitText("Hi ", 1);
		SectionStore story = doc().getLayoutAt(doc().getStyleAt(0).getSequence()).getTransform().textFormat;
		assertEquals("InsideHi \n", story.getTextRange(0, story.getLength()).toString());
	}

	/** A finger down and up, then the wait after which a tap counts as a single one. */
	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		editor.wordView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		editor.wordView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.settle(400);
	}

	/** Selects the shape at the position by a tap a quarter into it; its grips on the page. */
	private Point[] grips(int position) {
		List<Rect> rects = new ArrayList<>();
		editor.wordView.layout.collectRects(new TextRange(position, position + 1), rects, doc(), editor.wordView.layoutState);
		Rect box = rects.get(0);
		tap(editor.wordView.getPaddingLeft() - editor.wordView.getScrollX() + box.left + box.width() / 4,
				box.top + box.height() / 4 - editor.wordView.getScrollY());
		return editor.wordView.touchHandler.currentStyle.getPoints();
	}

	/** A finger put on a grip and slid in ten steps to (x, y) on the page, then lifted. */
	private void drag(Point grip, int x, int y) {
		View view = editor.wordView;
		int left = view.getPaddingLeft() - view.getScrollX(), top = -view.getScrollY();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, grip.x + left, grip.y + top, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					grip.x + (x - grip.x) * i / 10f + left, grip.y + (y - grip.y) * i / 10f + top, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + left, y + top, 0));
		host.settle(100);
	}

	/** Two fingers, set 40 pixels apart, spread apart to 280 pixels. */
	private void pinchOut() {
		long t = SystemClock.uptimeMillis();
		int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		View view = editor.wordView;
		view.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, 1, 200, 0));
		view.dispatchTouchEvent(pinch(t + 10, MotionEvent.ACTION_POINTER_DOWN | 1 << second, 2, 200, 240));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(pinch(t + 10 + i * 20, MotionEvent.ACTION_MOVE, 2, 200 - i * 10, 240 + i * 10));
		}
		view.dispatchTouchEvent(pinch(t + 300, MotionEvent.ACTION_POINTER_UP | 1 << second, 2, 100, 340));
		view.dispatchTouchEvent(pinch(t + 310, MotionEvent.ACTION_UP, 1, 100, 0));
	}

	private static MotionEvent pinch(long time, int action, int count, float first, float second) {
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = at[i].y = i == 0 ? first : second;
			at[i].pressure = at[i].size = 1;
		}
		return MotionEvent.obtain(time, time, action, count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
