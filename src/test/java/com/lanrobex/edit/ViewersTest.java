/*
 * Opens sample files of each kind through a Host, which launches the app, runs its splash into the
 * panel and opens the file as the explorer does, then checks what the resulting viewer shows.
 * HTML, text and MHT reach WebViews whose shadow throws on loads off the main looper. RTF is
 * checked both in its parsed element tree and in pixels drawn to a bitmap. CHM viewers are checked
 * through their contents list, page display and error dialog. Most tests build their file and Host
 * through open, keep that Host in a field for Back and settling, and wait for worker threads
 * through Host.await.
 */
package com.lanrobex.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanrobex.edit.chm.ChmContent;
import com.lanrobex.edit.chm.ChmDisplay;
import com.lanrobex.edit.chm.ChmViewer;
import com.lanrobex.edit.rtf.PinchZoomScrollView;
import com.lanrobex.edit.rtf.RtfView;
import com.lanrobex.edit.rtf.core.Element;
import com.lanrobex.edit.rtf.core.ImageRun;
import com.lanrobex.edit.rtf.core.Node;
import com.lanrobex.edit.rtf.core.Paragraph;
import com.lanrobex.edit.rtf.core.Table;
import com.lanrobex.edit.rtf.core.TextRun;
import com.lanrobex.edit.rtf.layout.DocumentView;
import com.lanrobex.edit.rtf.layout.LayoutConstants;
import com.lanrobex.extendedFormat.R;
import com.lanrobex.office.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

/** Each viewer reached from the app's start: a file opened from the panel as the explorer opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewersTest {
	/**
	 * A fresh folder for each test, so the docs and storage folders made by open never meet
	 * another test's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set by open and used afterwards for back, settle and front, so it refers to the Host of the
	 * last open call.
	 */
	private Host host;

	/**
	 * Writes the bytes under docs/name, builds a Host whose storage root is a separate folder and
	 * which draws no screenshots, runs the launcher through the splash, and opens the file from
	 * the panel. It returns whatever screen is in front once the chain of started activities
	 * settles.
	 */
	private Activity open(String name, byte[] content) throws Exception {
		File file = new File(tmp.newFolder("docs"), name);
		Files.write(file.toPath(), content);
		host = new Host(tmp.newFolder("storage"), null);
		host.start();
		return host.open(file);
	}

	/**
	 * Takes a file: URL handed to a WebView, reduces it to its path and reads the file there as
	 * UTF-8.
	 */
	private static String read(String fileUrl) throws Exception {
		return new String(Files.readAllBytes(new File(Uri.parse(fileUrl).getPath()).toPath()), "UTF-8");
	}

	/** A WebView as Android keeps it: a page loaded from a thread other than the UI thread throws. */
	@Implements(WebView.class)
	public static class UiThreadWebView extends ShadowWebView {
		/**
		 * The main looper stands for the UI thread, so any load issued from a worker thread fails
		 * the test instead of passing silently.
		 */
		private static void onUiThread() {
			if (Looper.myLooper() != Looper.getMainLooper())
				throw new IllegalStateException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
		}

		@Override
		@Implementation
		protected void loadUrl(String url) {
			onUiThread();
			super.loadUrl(url);
		}

		@Override
		@Implementation
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			onUiThread();
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}
	}

	@Test
	@Config(shadows = UiThreadWebView.class)
	public void htmlShowsInTheWebViewFromATempCopy() throws Exception {
		Activity viewer = open("page.html", "<html><body>Hello</body></html>".getBytes("UTF-8"));
		WebView web = (WebView) viewer.findViewById(R.id.txtwebview);
		// The page is loaded only after the viewer has copied the file on another thread, so this
		// polls until a URL has been recorded.
		String url = Host.await(() -> shadowOf(web).getLastLoadedUrl());
		// The copy is named tmp.htm inside a folder named after the user's file, which is why the
		// URL ends in page.html/tmp.htm.
		assertTrue(url, url.endsWith("/page.html/tmp.htm"));
		assertEquals("<html><body>Hello</body></html>", read(url));
		assertTrue("the user's file keeps its name", new File(tmp.getRoot(), "docs/page.html").exists());
	}

	@Test
	@Config(shadows = UiThreadWebView.class)
	public void textShowsInItsDetectedCharset() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 20; i++)
			text.append("这是一个用中文写的文本文件，它的编码不是统一码。\n");
		// Only GB18030 bytes reach the viewer, so the string comes back intact only if it detects
		// that charset when decoding.
		Activity viewer = open("notes.txt", text.toString().getBytes(Charset.forName("GB18030")));
		WebView web = (WebView) viewer.findViewById(R.id.txtwebview);
		// The text goes to loadDataWithBaseURL as data rather than as a URL, and must match the
		// original string character for character.
		assertEquals(text.toString(), Host.await(() -> shadowOf(web).getLastLoadDataWithBaseURL()).data);
	}

	@Test
	@Config(shadows = UiThreadWebView.class)
	public void textInAWindowsCodePageShowsInIt() throws Exception {
		String text = "Привет! Это обычный текстовый файл, написанный по-русски.\n";
		// The same check for a single-byte code page: three copies of one Cyrillic line, encoded
		// as windows-1251.
		Activity viewer = open("notes.txt", (text + text + text).getBytes("windows-1251"));
		WebView web = (WebView) viewer.findViewById(R.id.txtwebview);
		assertEquals(text + text + text, Host.await(() -> shadowOf(web).getLastLoadDataWithBaseURL()).data);
	}

	@Test
	@Config(shadows = UiThreadWebView.class)
	public void mhtPartsAreWrittenLinkedShownAndRemovedOnClose() throws Exception {
		String mht = "MIME-Version: 1.0\r\nContent-Type: multipart/related; boundary=\"B\"\r\n\r\n"
				+ "--B\r\nContent-Type: text/html; charset=\"us-ascii\"\r\nContent-Location: http://example.com/index.html\r\n\r\n"
				+ "<html><head><link rel=\"stylesheet\" href=\"http://example.com/s.css\"><script>var a = 1;</script></head>"
				+ "<body><img src=\"http://example.com/dot.png\"><a href=\"#end\">end</a><a href=\"notes.htm\">notes</a></body></html>\r\n"
				+ "--B\r\nContent-Type: image/png\r\nContent-Transfer-Encoding: base64\r\nContent-Location: http://example.com/dot.png\r\n\r\n"
				+ "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==\r\n"
				+ "--B\r\nContent-Type: text/css\r\nContent-Location: http://example.com/s.css\r\n\r\nbody { color: red }\r\n"
				+ "--B\r\nContent-Type: text/html\r\nContent-Location: notes.htm\r\n\r\n<html><body>Notes</body></html>\r\n--B--\r\n";
		// The archive has four parts in order: the HTML page, a base64 PNG, a stylesheet and a
		// second page named notes.htm.
		Activity viewer = open("saved.mht", mht.getBytes("US-ASCII"));
		WebView web = (WebView) viewer.findViewById(R.id.webview);
		String url = Host.await(() -> shadowOf(web).getLastLoadedUrl());
		// The page's parts are saved beside it, so the folder of the loaded URL is where they must
		// be found and later removed.
		File dir = new File(Uri.parse(url).getPath()).getParentFile();
		// Parts after the main page are saved as f1, f2 and f3 in archive order, each with an
		// extension taken from its type: png, css and html.
		File image = new File(dir, "f1.png");
		String page = read(url);
		assertTrue(page.contains("<img src=\"" + Uri.fromFile(image) + "\">"));
		// the stylesheet and a page of the archive are linked to their saved parts; an inline script and a link within the page stay
		assertTrue(page, page.contains("<link rel=\"stylesheet\" href=\"" + Uri.fromFile(new File(dir, "f2.css")) + "\">"));
		assertTrue(page, page.contains("<a href=\"" + Uri.fromFile(new File(dir, "f3.html")) + "\">notes</a>"));
		assertTrue(page, page.contains("<script>var a = 1;</script>") && page.contains("<a href=\"#end\">end</a>"));
		// The saved image is 70 bytes, the size of the decoded base64 part rather than of its
		// text.
		assertEquals(70, image.length());
		// Back brings up a confirmation first; only after the positive button and a settle has the
		// viewer finished and deleted its folder.
		host.back();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the viewer asks first
		host.settle(0);
		assertFalse(dir.exists());
	}

	/** A placeable WMF, 100 x 100 pixels: a red rectangle. */
	private static String wmf() {
		int[] words = { 0xCDD7, 0x9AC6, 0, 0, 0, 100, 100, 96, 0, 0, 0, // placeable header
				1, 9, 0x300, 0, 0, 1, 0, 0, 0, // standard header
				5, 0, 0x020C, 100, 100, // window extent
				7, 0, 0x02FC, 0, 0x00FF, 0, 0, // red brush
				4, 0, 0x012D, 0, // selected
				7, 0, 0x041B, 90, 90, 10, 10, // rectangle
				3, 0, 0 };
		// Each 16-bit word becomes two hex bytes, low byte first, so 0x020C is written as "0c02".
		// Every word here is below 0x10000, so w >> 8 is its high byte alone.
		StringBuilder hex = new StringBuilder();
		for (int w : words)
			hex.append(String.format("%02x%02x", w & 0xFF, w >> 8));
		return hex.toString();
	}

	/**
	 * Two pointers with ids 0 and 1, both at y = 0: the first at x = 0 and the second at x =
	 * spread, so spread is the distance between the fingers.
	 */
	private static MotionEvent pinch(int action, float spread) {
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[1].x = spread;
		return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The smallest box {left, right, top, bottom} holding every pixel of the colour. */
	private static int[] ink(Bitmap shot, int color) {
		// The box starts inverted, with left = width, right = -1, top = height and bottom = -1. If
		// no pixel matches, it comes back that way, with left greater than right.
		int[] box = { shot.getWidth(), -1, shot.getHeight(), -1 };
		for (int y = 0; y < shot.getHeight(); y++)
			for (int x = 0; x < shot.getWidth(); x++)
				if (shot.getPixel(x, y) == color)
					box = new int[] { Math.min(box[0], x), Math.max(box[1], x), Math.min(box[2], y), Math.max(box[3], y) };
		return box;
	}

	@Test
	public void rtfLaysOutFontsColoursTablesPicturesAndZooms() throws Exception {
		// A 40 x 40 solid-green PNG, hex-encoded for the \pngblip group, so its pixels can be told
		// apart from the red metafile and the blue text.
		Bitmap dot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		dot.eraseColor(0xFF00FF00);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		dot.compress(Bitmap.CompressFormat.PNG, 100, png);
		StringBuilder hex = new StringBuilder();
		for (byte b : png.toByteArray())
			hex.append(String.format("%02x", b));
		// Two cells 2000 twips wide each, with right edges at 2000 and 4000. Both table rows
		// repeat this definition inside their \row groups.
		String row = "\\clwWidth2000\\cellx2000\\clwWidth2000\\cellx4000";
		// Colour 1 in the colour table is blue, since the entry before the first semicolon is
		// empty. The word "blue" uses that colour with font 1 in bold at \fs36, in a centred
		// paragraph. The last paragraph holds the WMF and then the PNG.
		String rtf = "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}{\\f1 Courier New;}}{\\colortbl;\\red0\\green0\\blue255;}{\\info{\\title Letter}}"
				+ "\\pard\\ilvl0\\f0\\fs24 Hello {\\f0\\i world}\\par\\pard\\qc\\f0{\\f1\\cf1\\b\\fs36 blue}\\par"
				+ "\\trowd\\irow0" + row + "\\pard\\intbl\\f0 A1\\cell B1\\cell\\pard\\intbl{\\trowd\\irow0" + row + "\\row}"
				+ "\\trowd\\irow1\\lastrow" + row + "\\pard\\intbl\\f0 A2\\cell B2\\cell\\pard\\intbl{\\trowd\\irow1\\lastrow" + row + "\\row}"
				+ "\\pard\\f0{\\pict\\wmetafile8\\picw100\\pich100 " + wmf() + "}{\\pict\\pngblip " + hex + "}\\par}";
		// zoomIndex is static and outlives a viewer, so it is set before opening to give the pinch
		// and button steps below a known start.
		DocumentView.zoomIndex = 3;
		RtfView viewer = (RtfView) open("letter.rtf", rtf.getBytes("US-ASCII"));
		// The viewer builds its DocumentView once parsing on another thread is done; await polls
		// until the field is set.
		DocumentView view = Host.await(() -> viewer.view);
		boolean table = false, picture = false, blue = false;
		for (Element element : view.getDomInputDocument().elements) {
			if (element instanceof Table) {
				Paragraph b1 = (Paragraph) ((Table) element).rows.get(0).cells.get(1).content.get(0);
				table = ((TextRun) b1.runs.get(b1.runs.size() - 1)).getText().equals("B1")
						&& ((Table) element).rows.get(0).cells.get(1).width == 2000 / 15;
			}
			if (element instanceof Paragraph)
				for (Node run : ((Paragraph) element).runs) {
					// Pixel (30, 30) of the decoded WMF must be the opaque red of its rectangle.
					picture |= run instanceof ImageRun && ((ImageRun) run).bitmap.getPixel(30, 30) == 0xFFFF0000;
					blue |= run instanceof TextRun && ((TextRun) run).getText().equals("blue") && ((TextRun) run).isBold()
							&& ((TextRun) run).getColor() == 0xFF0000FF && "Courier New".equals(((TextRun) run).getFontName());
				}
		}
		assertTrue(table && picture && blue);
		// Drawn before and after one zoom step: the blue word centred and growing, the two-row table's
		// borders between it and the pictures, which follow the table side by side from the left margin.
		int[] width = new int[2];
		for (int step = 0; step < 2; step++) {
			// A bitmap one page wide and 700 pixels tall holds the blue word, the table and both
			// pictures.
			Bitmap shot = Bitmap.createBitmap(LayoutConstants.pageWidth, 700, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(shot));
			int[] text = ink(shot, 0xFF0000FF), wmf = ink(shot, 0xFFFF0000), dotInk = ink(shot, 0xFF00FF00);
			int border = 0;
			// The column sampled lies 2 pixels left of the table's right edge: padding + 2 × 133 −
			// 2. Between the bottom of the blue text and the top of the red picture, each dark
			// pixel there counts as a row of border.
			for (int y = text[3] + 1; y < wmf[2]; y++)
				border += Color.red(shot.getPixel(LayoutConstants.padding + 2 * (2000 / 15) - 2, y)) < 0x90 ? 1 : 0;
			// left + right + 1 equals pageWidth when the blank space on either side of the word is
			// equal, so within 4 pixels the word is centred.
			assertTrue(Math.abs(text[0] + text[1] + 1 - LayoutConstants.pageWidth) <= 4 && border > 50);
			// The WMF starts near the left margin and ends before the PNG starts, the PNG spans 40
			// columns (right − left = 39), and it lies below the blue word.
			assertTrue(wmf[0] <= 30 && wmf[1] < dotInk[0] && dotInk[1] - dotInk[0] == 39 && dotInk[2] > text[3]);
			width[step] = text[1] - text[0];
			if (step == 0) {
				PinchZoomScrollView scroll = (PinchZoomScrollView) view.getParent();
				// The second finger moves from 100 to 300, tripling the distance. After the lift
				// the zoom has gone up exactly one step, from 3 to 4.
				scroll.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100));
				scroll.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, 300));
				scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
				assertEquals(4, DocumentView.zoomIndex);
			}
		}
		assertTrue(width[1] > width[0]);
		// Three steps from 4 would reach 7, but the index stops at 6.
		for (int i = 0; i < 3; i++)
			view.zoomIn();
		assertEquals(6, DocumentView.zoomIndex);
		// Seven steps down from 6 would reach −1, but the index stops at 0.
		for (int i = 0; i < 7; i++)
			view.zoomOut();
		assertEquals(0, DocumentView.zoomIndex);
	}

	@Test
	public void rtfWithoutAnInfoGroupShowsItsTextAndIsLetGoOnceClosed() throws Exception {
		// The viewer is opened and closed in a helper, so no local variable of this method still
		// refers to it when the collector runs.
		WeakReference<Activity> closed = showNoteAndClose();
		// Robolectric's own lists of the dialogs shown, and the host's of the screens started, hold them;
		// the closed dialogs' windows let go once their last delayed messages have run.
		ShadowDialog.reset();
		ShadowAlertDialog.reset();
		host.started.clear();
		// Ten seconds of clock time let the closed dialogs' delayed messages run before the
		// collection is tried.
		host.settle(10000);
		// Each pass runs the collector and returns true only once the weak reference is cleared;
		// await treats false as "not yet".
		Host.await(() -> {
			System.gc();
			return closed.get() == null;
		});
	}

	/** Opens a note without an info group, with a picture as Word writes it, checks its text and closes the viewer; returns the viewer, weakly held. */
	private WeakReference<Activity> showNoteAndClose() throws Exception {
		// The Java string \\\\ puts an escaped backslash into the RTF, which must come out as one
		// backslash in "Hello C:\docs".
		RtfView viewer = (RtfView) open("note.rtf", ("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0\\fnil\\fcharset0 Calibri;}}\\viewkind4\\uc1\\pard\\f0\\fs22 Hello C:\\\\docs"
				+ "{\\pict\\wmetafile8\\picw100\\pich100 0100090000030c0000000000030000000000030000000000}\\par}").getBytes("US-ASCII")); // no placeable header, so no size
		Paragraph first = (Paragraph) Host.await(() -> viewer.view).getDomInputDocument().elements.get(0);
		assertEquals("Hello C:\\docs", ((TextRun) first.runs.get(0)).getText());
		host.back();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the viewer asks first
		host.settle(0);
		return new WeakReference<>(viewer);
	}

	@Test
	public void chmContentsListTwoPagesThatOpen() throws Exception {
		ByteArrayOutputStream chm = new ByteArrayOutputStream();
		try (InputStream in = getClass().getResourceAsStream("/viewers/two-pages.chm")) {
			in.transferTo(chm);
		}
		open("help.chm", chm.toByteArray());
		// The CHM is read on another thread; each poll settles the Host and returns the front
		// screen only once it is the contents list.
		ChmContent contents = (ChmContent) Host.await(() -> host.settle(0) instanceof ChmContent ? host.front() : null);
		ListView list = contents.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Page B", list.getAdapter().getItem(1));
		// Clicking the second entry starts the page display, which loads b.htm extracted from the
		// help file.
		shadowOf(list).performItemClick(1);
		ChmDisplay display = (ChmDisplay) host.settle(0);
		String url = shadowOf((WebView) display.findViewById(R.id.chmWebView)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/b.htm") && read(url).contains("Second page."));
	}

	@Test
	public void aChmThatCannotBeReadShowsItsErrorUntilClosed() throws Exception {
		open("broken.chm", "not a help file".getBytes("US-ASCII"));
		// A ProgressDialog shows while loading; the first dialog after it is the error.
		AlertDialog error = Host.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog ? null
				: (AlertDialog) ShadowDialog.getLatestDialog());
		// The viewer stays in front while its error shows, and closes only once the error's button
		// is pressed.
		assertTrue(host.settle(0) instanceof ChmViewer && error.isShowing());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(host.settle(0) instanceof ChmViewer);
	}

	/** A viewer closed (Back) while its file loads shows no error on the closed screen once the load fails. */
	@Test
	public void aViewerLeftWhileLoadingShowsNoErrorOnceItFails() throws Exception {
		// "}" alone is malformed RTF, and the text is no help file, so both loads fail.
		File rtf = tmp.newFile("bad.rtf"), chm = tmp.newFile("bad.chm");
		Files.write(rtf.toPath(), "}".getBytes("US-ASCII"));
		Files.write(chm.toPath(), "not a help file".getBytes("US-ASCII"));
		for (Class<? extends Activity> type : Arrays.asList(RtfView.class, ChmViewer.class)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(type == RtfView.class ? rtf : chm));
			// Each viewer is built directly with a TEMP_PATH extra, bypassing Host. create() shows
			// the loading dialog, and finish() follows at once, while the load is still running.
			Activity viewer = Robolectric.buildActivity(type, intent.putExtra("com.lanrobex.office.TEMP_PATH", tmp.newFolder().getPath())).create().get();
			Dialog loading = ShadowDialog.getLatestDialog();
			viewer.finish();
			// Once the failed load dismisses its dialog, the loading dialog is still the latest
			// one, so no error dialog was created after it.
			Host.await(() -> !loading.isShowing());
			assertSame(loading, ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void pdfReachesTheViewerAsATempCopy() throws Exception {
		Activity viewer = open("paper.pdf", "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		// The intent handed to the PDF viewer points at a copy named tmp.pdf inside a folder named
		// after the user's file, holding the same bytes.
		String handed = viewer.getIntent().getData().getPath();
		assertTrue(handed, handed.endsWith("/paper.pdf/tmp.pdf"));
		assertEquals("%PDF-1.4\n%%EOF\n", new String(Files.readAllBytes(new File(handed).toPath()), "US-ASCII"));
	}
}
