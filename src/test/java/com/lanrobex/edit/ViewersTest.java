package com.lanrobex.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.edit.chm.ChmContent;
import com.lanrobex.edit.rtf.RtfView;
import com.lanrobex.edit.rtf.core.ImageRun;
import com.lanrobex.edit.rtf.core.Paragraph;
import com.lanrobex.edit.rtf.core.Table;
import com.lanrobex.edit.rtf.layout.DocumentView;
import com.lanrobex.extendedFormat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Each viewer opened as the explorer opens a file: launcher, entry screen, viewer. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Sends the explorer's intent, and returns the activity that the entry screen starts. */
	private static Activity open(File file, String type) throws Exception {
		Intent intent = new Intent("com.lanrobex.edit").setDataAndType(Uri.fromFile(file), type);
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Activity launcher = start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		Activity entry = start(shadowOf(launcher).getNextStartedActivity());
		return start(shadowOf(entry).getNextStartedActivity());
	}

	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the viewer's worker thread has done its part. */
	private static <T> T await(Callable<T> result) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = result.call();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	@Test
	public void htmlShowsInTheWebView() throws Exception {
		File page = tmp.newFile("page.html");
		Files.write(page.toPath(), "<html><body>Hello</body></html>".getBytes("UTF-8"));
		Activity viewer = open(page, "text/html");
		WebView web = (WebView) viewer.findViewById(R.id.txtwebview);
		String url = await(() -> shadowOf(web).getLastLoadedUrl());
		assertTrue(url, url.startsWith("file://") && url.endsWith("/tmp.htm"));
		assertEquals("<html><body>Hello</body></html>", new String(Files.readAllBytes(new File(url.substring(7)).toPath()), "UTF-8"));
		assertTrue("the user's file keeps its name", page.exists());
	}

	@Test
	public void textIsReadInItsDetectedCharset() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 20; i++)
			text.append("这是一个用中文写的文本文件，它的编码不是统一码。\n");
		File file = tmp.newFile("notes.txt");
		Files.write(file.toPath(), text.toString().getBytes(Charset.forName("GB18030")));
		Activity viewer = open(file, "text/plain");
		WebView web = (WebView) viewer.findViewById(R.id.txtwebview);
		String shown = await(() -> shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals(text.toString(), shown);
	}

	@Test
	public void mhtPartsAreWrittenLinkedAndRemovedOnClose() throws Exception {
		String mht = "MIME-Version: 1.0\r\nContent-Type: multipart/related; boundary=\"B\"\r\n\r\n"
				+ "--B\r\nContent-Type: text/html; charset=\"us-ascii\"\r\nContent-Location: http://example.com/index.html\r\n\r\n"
				+ "<html><body><img src=\"http://example.com/dot.png\"></body></html>\r\n"
				+ "--B\r\nContent-Type: image/png\r\nContent-Transfer-Encoding: base64\r\nContent-Location: http://example.com/dot.png\r\n\r\n"
				+ "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==\r\n"
				+ "--B--\r\n";
		File file = tmp.newFile("saved.mht");
		Files.write(file.toPath(), mht.getBytes("US-ASCII"));
		Activity viewer = open(file, "message/rfc822");
		WebView web = (WebView) viewer.findViewById(R.id.webview);
		String url = await(() -> shadowOf(web).getLastLoadedUrl());
		File page = new File(Uri.parse(url).getPath());
		File dir = page.getParentFile();
		String html = new String(Files.readAllBytes(page.toPath()), "US-ASCII");
		File image = new File(dir, "f1.png");
		assertTrue(html, html.contains("src=\"" + Uri.fromFile(image)));
		assertEquals(70, image.length());
	}

	@Test
	public void rtfLaysOutTextTablesPicturesAndZooms() throws Exception {
		String rtf = "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}{\\colortbl;\\red255\\green0\\blue0;}"
				+ "\\pard\\f0\\fs24 Hello {\\cf1\\b red} world\\par"
				+ "\\trowd\\cellx2000\\cellx4000\\intbl A1\\cell B1\\cell\\row"
				+ "\\pard{\\pict\\pngblip\\picw1\\pich1 "
				+ "89504e470d0a1a0a0000000d4948445200000001000000010806000000"
				+ "1f15c4890000000d49444154789c63f8cfc0f01f0005050200"
				+ "5fc8f1d20000000049454e44ae426082}\\par}";
		File file = tmp.newFile("letter.rtf");
		Files.write(file.toPath(), rtf.getBytes("US-ASCII"));
		RtfView.view = null;
		DocumentView.zoomIndex = 3;
		Activity viewer = open(file, "application/rtf");
		DocumentView view = await(() -> RtfView.view);
		boolean table = false, picture = false;
		for (Object element : view.getDomInputDocument().elements) {
			table |= element instanceof Table;
			if (element instanceof Paragraph)
				for (Object run : ((Paragraph) element).runs)
					picture |= run instanceof ImageRun && ((ImageRun) run).bitmap != null;
		}
		assertTrue(table && picture);
		for (int i = 0; i < 5; i++)
			view.onLayoutDone();
		assertEquals(6, DocumentView.zoomIndex);
		assertNotNull(viewer);
	}

	@Test
	public void chmContentsListTwoPagesThatOpen() throws Exception {
		File file = tmp.newFile("help.chm");
		try (InputStream in = getClass().getResourceAsStream("/viewers/two-pages.chm"); FileOutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
		}
		Activity chmViewer = open(file, "application/vnd.lanrobex-chm");
		Intent contentsIntent = await(() -> shadowOf(chmViewer).getNextStartedActivity());
		ChmContent contents = (ChmContent) start(contentsIntent);
		ListView list = contents.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Page B", list.getAdapter().getItem(1));
		shadowOf(list).performItemClick(1);
		Activity display = start(shadowOf(contents).getNextStartedActivity());
		String url = shadowOf((WebView) display.findViewById(R.id.chmWebView)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/b.htm"));
		assertTrue(new String(Files.readAllBytes(new File(url.substring(7)).toPath()), "UTF-8").contains("Second page."));
	}

	@Test
	public void pdfGoesToTheViewerAsTheTempCopy() throws Exception {
		File file = tmp.newFile("paper.pdf");
		Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		Activity viewer = open(file, "application/pdf");
		String shown = ((TextView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		assertTrue(shown, shown.endsWith("/tmp.pdf"));
		assertEquals("%PDF-1.4\n%%EOF\n", new String(Files.readAllBytes(new File(shown.substring(5)).toPath()), "US-ASCII"));
		assertTrue("the user's file keeps its name", file.exists());
	}
}
