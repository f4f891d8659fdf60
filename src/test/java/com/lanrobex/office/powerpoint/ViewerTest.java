package com.lanrobex.office.powerpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanrobex.office.Host;
import com.lanrobex.office.common.ui.ErrorActivity;
import com.lanrobex.office.powerpoint.view.PresentationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The viewer's jobs, from the app's start: the explorer opens a presentation into the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ViewerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Host host;

	/** Starts the app, opens the file from the panel and waits until the first slide is shown. */
	private PowerPointActivity open(File file) throws Exception {
		return open(file, null);
	}

	/** As open(file), the explorer asking for a thumbnail in the file given. */
	private PowerPointActivity open(File file, File thumbnail) throws Exception {
		// Robolectric's native graphics resolve their Java classes on the first call; from the
		// viewer's thumbnail thread that lookup fails, so the first calls are made here.
		Bitmap warm = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		warm.copyPixelsToBuffer(java.nio.IntBuffer.allocate(4));
		new Canvas(warm).drawText("x", 0, 1, new android.graphics.Paint());
		// Each test starts the app again; its FTP server would find the port of the last one taken.
		RuntimeEnvironment.getApplication().getSharedPreferences("olive_prefs", 0).edit().putBoolean("open_ftp", false).commit();
		host = new Host(tmp.newFolder("storage"), null);
		host.start();
		com.lanrobex.office.explorer.files.cloud.FileUtils.openFile(host.front(),
				com.lanrobex.office.explorer.model.FileItem.fromFile(file), thumbnail == null ? null : thumbnail.getPath());
		final PowerPointActivity viewer = (PowerPointActivity) host.settle(0);
		Host.await(() -> text(viewer, "slide_page").length() > 0);
		return viewer;
	}

	static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static View view(Activity activity, String id) {
		return activity.findViewById(new ResourceIds(activity).getViewId(id));
	}

	static PresentationView slides(Activity activity) {
		return (PresentationView) ((android.view.ViewGroup) view(activity, "slide_content_wrapper")).getChildAt(0);
	}

	static Bitmap draw(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static int count(Bitmap shot, int color) {
		int n = 0;
		for (int y = 0; y < shot.getHeight(); y++)
			for (int x = 0; x < shot.getWidth(); x++)
				if (shot.getPixel(x, y) == color)
					n++;
		return n;
	}

	/** The pixels of a box of the slide, given in points. */
	static int[] pixels(PresentationView slides, Bitmap shot, int x0, int y0, int x1, int y1) {
		float scale = slides.getContentView().getScaledWidth() / 720f;
		float left = (480 - slides.getContentView().getScaledWidth()) / 2f, top = (800 - slides.getContentView().getScaledHeight()) / 2f;
		int x = (int) (left + x0 * scale), y = (int) (top + y0 * scale), w = (int) ((x1 - x0) * scale), h = (int) ((y1 - y0) * scale);
		int[] pixels = new int[w * h];
		shot.getPixels(pixels, 0, w, x, y, w, h);
		return pixels;
	}

	/** How many of the pixels are dark. */
	static int ink(int[] pixels) {
		int ink = 0;
		for (int c : pixels)
			if ((c & 0xff) < 128)
				ink++;
		return ink;
	}

	/** In points, how far the ink of the lower half of a text box (in points) starts right of its upper half's. */
	static float indent(PresentationView slides, Bitmap shot, int x0, int y0, int x1, int y1) {
		float scale = slides.getContentView().getScaledWidth() / 720f;
		float left = (480 - slides.getContentView().getScaledWidth()) / 2f, top = (800 - slides.getContentView().getScaledHeight()) / 2f;
		int[] first = {9999, 9999};
		int ink = 0, inkTop = 9999, inkBottom = 0;
		for (int pass = 0; pass < 2; pass++)
			for (int y = (int) (top + y0 * scale); y < top + y1 * scale; y++)
				for (int x = (int) (left + x0 * scale); x < left + x1 * scale; x++)
					if ((shot.getPixel(x, y) & 0x808080) == 0) {
						inkTop = Math.min(inkTop, y);
						inkBottom = Math.max(inkBottom, y);
						if (pass == 1) {
							int half = y * 2 > inkTop + inkBottom ? 1 : 0;
							first[half] = Math.min(first[half], x);
						}
					}
		return (first[1] - first[0]) / scale;
	}

	/** The shapes of PptLoadTest.addShapes, each in its colour where it should be (in points, give or take 4). */
	static void assertShapes(PresentationView slides, Bitmap shot) {
		float scale = slides.getContentView().getScaledWidth() / 720f;
		float left = (480 - slides.getContentView().getScaledWidth()) / 2f, top = (800 - slides.getContentView().getScaledHeight()) / 2f;
		int[][] expected = {{0xff00ff00, 20, 455, 100, 485}, {0xffff00ff, 340, 460, 420, 530}, {0xffffff00, 470, 455, 490, 535},
				{0xff00ffff, 520, 460, 580, 520}, {0xffffc800, 600, 460, 660, 520}, {0xff0000ff, 0, 0, 0, 0}};
		for (int[] e : expected) {
			float[] box = {9999, 9999, -1, -1};
			for (int y = 0; y < shot.getHeight(); y++)
				for (int x = 0; x < shot.getWidth(); x++)
					if (shot.getPixel(x, y) == e[0]) {
						box[0] = Math.min(box[0], (x - left) / scale);
						box[1] = Math.min(box[1], (y - top) / scale);
						box[2] = Math.max(box[2], (x + 1 - left) / scale);
						box[3] = Math.max(box[3], (y + 1 - top) / scale);
					}
			String found = Integer.toHexString(e[0]) + " " + java.util.Arrays.toString(box);
			if (e[1] == 0)
				assertTrue("large blue text " + found, box[0] > 190 && box[2] < 330 && box[3] - box[1] > 25);
			else
				for (int i = 0; i < 4; i++)
					assertEquals(found, e[i + 1], box[i], 4);
		}
		assertEquals("line through its middle", 0xffff00ff, shot.getPixel((int) (left + 380 * scale), (int) (top + 495 * scale)));
	}

	/** Drags one finger across the slide view, from x0 to x1. */
	static void swipe(View view, float x0, float x1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x1, 200, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void pptSlideShowsBackgroundShapesFillsPicturesAndText() throws Exception {
		PowerPointActivity viewer = open(PptLoadTest.makePpt(tmp.newFile("deck.ppt")));
		assertEquals("1/2", text(viewer, "slide_page"));
		Bitmap shot = draw(slides(viewer));
		assertTrue("red rectangle", count(shot, 0xffff0000) > 300);
		assertTrue("black picture and text", count(shot, 0xff000000) > 300);
		assertTrue("white slide", count(shot, 0xffffffff) > 10000);
		assertTrue("second level indented", indent(slides(viewer), shot, 50, 150, 450, 250) > 20);
		swipe(slides(viewer), 400, 40);
		assertShapes(slides(viewer), draw(slides(viewer)));
	}

	@Test
	public void pptxSlideShowsGradientPictureAndText() throws Exception {
		PowerPointActivity viewer = open(PptxLoadTest.makePptx(tmp.newFile("deck.pptx")));
		assertEquals("1/2", text(viewer, "slide_page"));
		Bitmap first = draw(slides(viewer));
		assertTrue("second level indented", indent(slides(viewer), first, 100, 350, 300, 450) > 20);
		assertShapes(slides(viewer), first);
		swipe(slides(viewer), 400, 40);
		assertEquals("2/2", text(viewer, "slide_page"));
		Bitmap shot = draw(slides(viewer));
		int reddish = 0, bluish = 0;
		for (int y = 0; y < shot.getHeight(); y++)
			for (int x = 0; x < shot.getWidth(); x++) {
				int c = shot.getPixel(x, y), r = (c >> 16) & 0xff, b = c & 0xff;
				if (r > 200 && b < 60)
					reddish++;
				if (b > 200 && r < 60)
					bluish++;
			}
		assertTrue("gradient from red " + reddish, reddish > 50);
		assertTrue("gradient to blue " + bluish, bluish > 50);
		// The hidden title, placed by its layout's title (36, 22 to 684, 112 points), is not drawn.
		assertEquals(0, ink(pixels(slides(viewer), shot, 36, 22, 684, 112)));
		// 20 of the 64 pixels of each tile of the 30 % pattern are its green (red 0), the others its
		// light cyan (red 128): inside the shape (570, 320 to 690, 400 points) red is 88 on average.
		int[] inside = pixels(slides(viewer), shot, 575, 325, 685, 395);
		int red = 0;
		for (int c : inside)
			red += (c >> 16) & 0xff;
		assertEquals(88, red / inside.length, 5);
	}

	@Test
	public void formulaOnASlideIsDrawn() throws Exception {
		PowerPointActivity viewer = open(PptxLoadTest.makePptx(tmp.newFile("deck.pptx")));
		PresentationView slides = slides(viewer);
		Bitmap shot = draw(slides);
		// The formula's line: the top 30 points of its box (100, 350 to 300, 430 points on a 720 by
		// 540 point slide), above the box's second paragraph.
		int ink = ink(pixels(slides, shot, 100, 350, 300, 380));
		assertTrue("formula ink " + ink, ink > 20);
	}

	@Test
	public void chartOnASlideIsDrawn() throws Exception {
		PowerPointActivity viewer = open(PptxLoadTest.makePptx(tmp.newFile("deck.pptx")));
		PresentationView slides = slides(viewer);
		swipe(slides, 400, 40);
		Bitmap shot = draw(slides);
		// The chart's box: 420, 130 to 700, 290 points; its red line rises to the right.
		float scale = slides.getContentView().getScaledWidth() / 720f;
		float left = (480 - slides.getContentView().getScaledWidth()) / 2f, top = (800 - slides.getContentView().getScaledHeight()) / 2f;
		int[] red = new int[2];
		float[] height = new float[2];
		for (int y = (int) (top + 130 * scale); y < top + 290 * scale; y++)
			for (int x = (int) (left + 420 * scale); x < left + 700 * scale; x++) {
				int c = shot.getPixel(x, y), half = x < left + 560 * scale ? 0 : 1;
				if (((c >> 16) & 0xff) > 200 && ((c >> 8) & 0xff) < 80 && (c & 0xff) < 80) {
					red[half]++;
					height[half] += y;
				}
			}
		assertTrue("series line " + red[0] + " " + red[1], red[0] > 10 && red[1] > 10);
		assertTrue("rising", height[1] / red[1] < height[0] / red[0]);
	}

	@Test
	public void swipesGoToNextAndPreviousSlidesAndStopAtTheEnds() throws Exception {
		PowerPointActivity viewer = open(PptLoadTest.makePpt(tmp.newFile("deck.ppt")));
		View slides = slides(viewer);
		// A drag that the system cancels turns no slide, nor does the tap after it.
		long t = SystemClock.uptimeMillis();
		slides.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
		slides.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 40, 200, 0));
		slides.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_CANCEL, 40, 200, 0));
		slides.dispatchTouchEvent(MotionEvent.obtain(t + 300, t + 300, MotionEvent.ACTION_DOWN, 200, 200, 0));
		slides.dispatchTouchEvent(MotionEvent.obtain(t + 300, t + 350, MotionEvent.ACTION_UP, 200, 200, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("1/2", text(viewer, "slide_page"));
		swipe(slides, 400, 40);
		assertEquals("2/2", text(viewer, "slide_page"));
		swipe(slides, 400, 40);
		assertEquals("2/2", text(viewer, "slide_page"));
		assertEquals(viewer.getString(new ResourceIds(viewer).getStringId("ppt_navigate_no_next")), ShadowToast.getTextOfLatestToast());
		swipe(slides, 40, 400);
		assertEquals("1/2", text(viewer, "slide_page"));
		swipe(slides, 40, 400);
		assertEquals(viewer.getString(new ResourceIds(viewer).getStringId("ppt_navigate_no_prev")), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goToSlideByNumberRefusesNumbersOutOfRange() throws Exception {
		PowerPointActivity viewer = open(PptLoadTest.makePpt(tmp.newFile("deck.ppt")));
		view(viewer, "slide_page").performClick();
		GotoDialog dialog = (GotoDialog) ShadowDialog.getLatestDialog();
		dialog.getInputServer().setText("2");
		dialog.findViewById(com.lanrobex.office.presentation.ui.R.id.powerpoint_navigate_goto_ok).performClick();
		assertEquals("2/2", text(viewer, "slide_page"));
		assertSame(viewer, host.turn("land")); // turned, the viewer keeps its session and slide
		assertEquals("2/2", text(viewer, "slide_page"));
		view(viewer, "slide_page").performClick();
		dialog = (GotoDialog) ShadowDialog.getLatestDialog();
		dialog.getInputServer().setText("7");
		dialog.findViewById(com.lanrobex.office.presentation.ui.R.id.powerpoint_navigate_goto_ok).performClick();
		assertEquals("2/2", text(viewer, "slide_page"));
		assertEquals(viewer.getString(new ResourceIds(viewer).getStringId("ppt_navigate_no_slide")), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thumbnailStripShowsEverySlideAndOpensTheOneTapped() throws Exception {
		final PowerPointActivity viewer = open(PptLoadTest.makePpt(tmp.newFile("deck.ppt")));
		@SuppressWarnings("unchecked")
		final AdapterView<android.widget.ListAdapter> strip = (AdapterView<android.widget.ListAdapter>) view(viewer, "slide_image_navigate_box_hoz");
		Host.await(() -> strip.getAdapter().getCount() == 2);
		View row = strip.getAdapter().getView(1, null, strip);
		assertNotNull(((android.widget.ImageView) row.findViewById(new ResourceIds(viewer).getViewId("slide_thumbnail_image"))).getDrawable());
		strip.performItemClick(row, 1, 1);
		assertEquals("2/2", text(viewer, "slide_page"));
	}

	@Test
	public void pinchZoomsWithin75To300Percent() throws Exception {
		PowerPointActivity viewer = open(PptLoadTest.makePpt(tmp.newFile("deck.ppt")));
		PresentationView slides = slides(viewer);
		int fit = slides.getContentView().getScaledWidth();
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		float[][] steps = {{200, 280}, {150, 330}, {100, 380}, {60, 420}, {20, 460}};
		for (int i = 0; i < steps.length; i++) {
			MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
			a.x = steps[i][0]; a.y = 200; b.x = steps[i][1]; b.y = 200;
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			slides.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 2, ids, new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		int zoomed = slides.getContentView().getScaledWidth();
		assertTrue(fit + " -> " + zoomed, zoomed > fit * 1.5);
		assertTrue(fit + " -> " + zoomed, zoomed <= fit * 3);
	}

	@Test
	public void notesShowInTheDrawerOrTheNoNotesText() throws Exception {
		PowerPointActivity viewer = open(PptxLoadTest.makePptx(tmp.newFile("deck.pptx")));
		assertEquals(viewer.getString(new ResourceIds(viewer).getStringId("ppt_note_no_note")), text(viewer, "slide_note_content"));
		swipe(slides(viewer), 400, 40);
		assertTrue(text(viewer, "slide_note_content"), text(viewer, "slide_note_content").contains("Mention the growth"));
	}

	@Test
	public void exitBroadcastsTheRecentFileWithItsThumbnail() throws Exception {
		File deck = PptLoadTest.makePpt(tmp.newFile("deck.ppt"));
		File thumbnail = new File(tmp.getRoot(), "thumb.png");
		PowerPointActivity viewer = open(deck, thumbnail);
		viewer.finish();
		Intent sent = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("notify.recent.file".equals(i.getAction()))
				sent = i;
		assertNotNull(sent);
		assertEquals(deck.getPath(), sent.getStringExtra("filePath"));
		assertEquals(thumbnail.getPath(), sent.getStringExtra("thumbnailPath"));
		assertTrue(sent.getBooleanExtra("isCreateBitmap", false));
		assertTrue(android.graphics.BitmapFactory.decodeFile(thumbnail.getPath()).getWidth() > 0);
	}

	@Test
	public void emptyOrBrokenPresentationEndsOnTheErrorScreen() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("olive_prefs", 0).edit().putBoolean("open_ftp", false).commit();
		host = new Host(tmp.newFolder("storage"), null);
		host.start();
		// An empty file fails as the session is built; a package without its parts on the loader's thread.
		Activity shown = host.open(tmp.newFile("empty.pptx"));
		assertEquals(ErrorActivity.class, shown.getClass());
		assertEquals(shown.getString(com.lanrobex.office.R.string.io_exception), text(shown, com.lanrobex.office.R.id.public_office_dialog_notice_msg_txt));
		host.back();
		File broken = tmp.newFile("broken.pptx");
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(broken))) {
			zip.putNextEntry(new java.util.zip.ZipEntry("[Content_Types].xml"));
			zip.write("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>".getBytes());
		}
		host.open(broken);
		assertEquals(ErrorActivity.class, Host.await(() -> host.settle(0) instanceof ErrorActivity ? host.front().getClass() : null));
		for (Activity a : host.started)
			if (a instanceof PowerPointActivity)
				assertTrue(a.isFinishing());
	}
}
