/*
 * Exercises the explorer panel's jobs under Robolectric from a cold start: browsing folders and
 * breadcrumbs, opening and closing a document, recent files grouped by day, the popup menu on
 * selected files, recovery of documents left open, the examples copied at first start, and a
 * spreadsheet made from a template. Each test gets its own storage root and Host, which the @After
 * method closes, and writes its files there before the panel starts. Restarts are modelled by
 * further Hosts on the same root, with state set up beforehand through TempDirs or by editing the
 * recovery and recent-file databases directly.
 */
package com.lanrobex.office.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.AdapterView;

import com.lanrobex.edit.htm.HtmlViewer;
import com.lanrobex.office.Host;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.database.RecentFileDatabase;
import com.lanrobex.office.explorer.files.cloud.RecentFiles;
import com.lanrobex.office.explorer.files.cloud.StarredFiles;
import com.lanrobex.office.common.ui.ErrorActivity;
import com.lanrobex.office.entry.PptDefault;
import com.lanrobex.office.excel.ExcelViewer;
import com.lanrobex.office.explorer.adapter.FragmentListPagerAdapter;
import com.lanrobex.office.launcher.EditorLauncher;
import com.lanrobex.office.launcher.ExtendedFormatLauncher;
import com.lanrobex.office.powerpoint.PowerPointActivity;
import com.lanrobex.office.recovery.TempDirs;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.storage.PathUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The panel's jobs, each from the app's start on files in the storage root. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerJobsTest {
	/**
	 * JUnit builds a new instance for each test method, so every test gets its own root from
	 * Host.freshRoot() and its own Host on it.
	 */
	private final File root = Host.freshRoot();
	private final Host host = new Host(root, null);

	@After
	public void close() {
		// Closes only this test's main Host; tests that start extra Hosts close those themselves.
		host.close();
	}

	/**
	 * Creates parent folders as needed and returns the file, so a test can write it and keep the
	 * reference in one step.
	 */
	private static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** Taps the item named name in the page's grid. */
	private static void tap(BaseExplorerFragment page, String name) {
		// The grid is looked up by the id file_gird as it stands; an item's index in getFiles() is
		// taken as its grid position.
		AdapterView<?> grid = (AdapterView<?>) page.getView().findViewById(R.id.file_gird);
		for (int i = 0; i < page.getFiles().size(); i++)
			if (page.getFiles().get(i).name.equals(name)) {
				// The click carries that index as both position and id, with a null view.
				grid.performItemClick(null, i, i);
				return;
			}
		// Reaching here means no item has that name; the message lists what the page does show.
		throw new AssertionError(name + " is not listed in " + page.getFiles());
	}

	@Test
	public void browseIntoAFolderAndBackAndOpenADocument() throws Exception {
		// The tree is docs/page.html beside the empty folder docs/old.
		File page = write(new File(root, "docs/page.html"), "<html><body>Hi</body></html>");
		new File(root, "docs/old").mkdir();
		OfficePanelActivity panel = (OfficePanelActivity) host.start();
		panel.findViewById(R.id.more).performClick(); // the storages; the first opens in the browser
		((AdapterView<?>) panel.getCurrentFragment().getView().findViewById(R.id.storage_gird)).performItemClick(null, 0, 0);
		// Picking the first storage leaves a PathNavigator as the current fragment, rooted at the
		// storage root.
		PathNavigator browser = (PathNavigator) panel.getCurrentFragment();
		assertEquals(root.getPath(), browser.getPath());
		tap(browser, "docs");
		tap(browser, "old");
		TextView crumb = (TextView) panel.findViewById(2); // the breadcrumb of depth 2
		assertEquals("docs", crumb.getText().toString());
		// From docs/old, clicking the docs crumb climbs one level, to the folder holding
		// page.html.
		crumb.performClick();
		assertEquals(page.getParent(), browser.getPath());
		// After the climb the listing holds the subfolder and then the page.
		assertEquals("[old, page.html]", names(browser));
		panel.findViewById(1).performClick(); // the storage icon of the breadcrumbs
		assertEquals(root.getPath(), browser.getPath());
		tap(browser, "docs");
		tap(browser, "page.html");
		// Opening page.html passes through an ExtendedFormatLauncher before the HTML viewer comes
		// to the front.
		Activity viewer = host.settle(0);
		assertTrue(viewer instanceof HtmlViewer);
		ExtendedFormatLauncher launcher = null;
		// The launcher is found among every activity the Host started; if there are several, the
		// last one wins.
		for (Activity a : host.started)
			if (a instanceof ExtendedFormatLauncher)
				launcher = (ExtendedFormatLauncher) a;
		// tmp.htm sits in the temp dir that PathUtil.getSource gives for the page's path.
		File temp = new File(PathUtil.getSource(launcher, page.getPath()).tempDir, "tmp.htm");
		assertTrue(temp.exists()); // the launcher waits under the viewer, with its temp dir
		host.back(); // the viewer asks first
		assertFalse(viewer.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle(0);
		// Confirming the viewer's dialog finishes the launcher as well and removes its temp copy,
		// leaving the panel in front and the source page in place.
		assertTrue(launcher.isFinishing());
		assertFalse(temp.exists());
		assertTrue(host.front() instanceof OfficePanelActivity);
		assertTrue(page.exists());
	}

	/** Long-presses the cell at position of a recent grid, then picks delete in the menu and a button of its dialog. */
	private void deleteFromRecent(OfficePanelActivity panel, int grid, int position, int button) {
		GridView cells = (GridView) panel.getCurrentFragment().getView().findViewById(grid);
		// The long-click listener is called directly with a row the adapter builds, as a real long
		// press would pass one.
		cells.getOnItemLongClickListener().onItemLongClick(cells, cells.getAdapter().getView(position, null, cells), position, position);
		host.settle(300); // the menu comes up
		panel.menuView.findViewById(R.id.delete).performClick();
		// The button decides the action: as the test uses them, the positive one drops the entry
		// from the list and the negative one deletes the file.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		panel.hideMenu();
	}

	private static int count(OfficePanelActivity panel, int grid) {
		// Counts through the adapter, so every cell counts, not only those laid out on screen.
		return ((GridView) panel.getCurrentFragment().getView().findViewById(grid)).getAdapter().getCount();
	}

	/**
	 * Native graphics make the drawn window hold real pixels, which the thumbnail check compares.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void recentFilesAreListedByDayAndRemovedOrDeleted() throws Exception {
		File opened = write(new File(root, "a.html"), "<p>a</p>");
		File edited = write(new File(root, "b.html"), "<p>b</p>");
		// b.png holds only text; it serves just as the thumbnail path an editor reports.
		File thumb = write(new File(root, "b.png"), "png");
		File deck = new File(root, "deck.pptx");
		// deck.pptx is a copy of the example presentation from the app's raw resources, read from
		// the source tree.
		Files.copy(new File("src/main/res/raw/example_presentation.pptx").toPath(), deck.toPath());
		OfficePanelActivity panel = (OfficePanelActivity) host.start();
		assertEquals(1, count(panel, R.id.recentfile_gird_today)); // the new-document cell
		// Opening a.html adds it to the recent files.
		host.open(opened);
		// an editor reports the file it saved, with its thumbnail
		panel.sendBroadcast(new Intent("notify.recent.file").putExtra("filePath", edited.getPath()).putExtra("thumbnailPath", thumb.getPath()));
		host.back();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle(0);
		// Today now counts three cells: the new-document cell, a.html and b.html.
		assertEquals(3, count(panel, R.id.recentfile_gird_today));
		RecentFileDatabase db = new RecentFileDatabase(panel);
		db.open();
		// Moving b.html's LastEditTime back one day in local time and then broadcasting the data
		// action makes the page place it under Yesterday: Today drops to 2 and Yesterday has 1.
		db.database.execSQL("update Recent_File set LastEditTime = datetime('now', 'localtime', '-1 day') where URL = ?", new Object[] { edited.getPath() });
		db.helper.close();
		panel.sendBroadcast(new Intent("notify.recent.data.action"));
		host.settle(0);
		assertEquals(2, count(panel, R.id.recentfile_gird_today));
		assertEquals(1, count(panel, R.id.recentfile_gird_yesterday));
		// Position 1 of Today is a.html, since position 0 is the new-document cell; the file
		// itself stays on disk.
		deleteFromRecent(panel, R.id.recentfile_gird_today, 1, R.id.positiveButton); // remove from list
		assertEquals(1, count(panel, R.id.recentfile_gird_today));
		assertTrue(opened.exists());
		deleteFromRecent(panel, R.id.recentfile_gird_yesterday, 0, R.id.negativeButton); // delete
		assertEquals(0, count(panel, R.id.recentfile_gird_yesterday));
		assertFalse(edited.exists());
		// a presentation opened from the explorer and left with Back: Today draws the thumbnail its viewer wrote
		panel.getCurrentFragment().openEntry(FileItem.fromFile(deck)); // as a tap on its cell does
		PowerPointActivity viewer = (PowerPointActivity) host.settle(0);
		// The viewer counts as ready once it has a title and its slide_loading view, found through
		// ResourceIds, is no longer visible.
		Host.await(() -> viewer.getTitle().length() > 0 && viewer.findViewById(new com.lanrobex.office.powerpoint.ResourceIds(viewer).getViewId("slide_loading")).getVisibility() != View.VISIBLE);
		host.back();
		// Back has returned to the panel, and its recent-documents page is shown again before the
		// window is drawn.
		panel.findViewById(R.id.recent_document).performClick();
		host.settle(500);
		View screen = panel.getWindow().getDecorView();
		// The whole window is drawn into an ARGB bitmap so that the thumbnail's drawn pixels can
		// be read.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// Child 1 of the Today grid is the deck's cell, after the new-document cell at 0.
		View cell = ((GridView) panel.getCurrentFragment().getView().findViewById(R.id.recentfile_gird_today)).getChildAt(1), image = cell.findViewById(R.id.file_thumbnail);
		assertEquals("deck.pptx", ((TextView) cell.findViewById(R.id.file_name)).getText().toString());
		int[] at = new int[2];
		image.getLocationInWindow(at);
		// recentItems.get(0) is taken as the deck's entry, the most recent file, and its thumbnail
		// file is decoded to get the expected colour.
		Bitmap written = BitmapFactory.decodeFile(RecentFiles.recentItems.get(0).thumbnailPath);
		// Both pixels are read at a centre: the centre of the image view's window rectangle in the
		// shot, and the centre of the decoded thumbnail.
		int drawn = shot.getPixel(at[0] + image.getWidth() / 2, at[1] + image.getHeight() / 2), expected = written.getPixel(written.getWidth() / 2, written.getHeight() / 2);
		// The absolute red, green and blue differences are summed, and the sum must stay under 30;
		// for example, 0xff808080 drawn against 0xff8a8080 differs by 10 and passes. The two hex
		// values form the failure message.
		assertTrue(Integer.toHexString(drawn) + " " + Integer.toHexString(expected), Math.abs(Color.red(drawn) - Color.red(expected)) + Math.abs(Color.green(drawn) - Color.green(expected)) + Math.abs(Color.blue(drawn) - Color.blue(expected)) < 30);
		db.open(); // 10 days old: under Earlier, with its header
		// Ten days back puts the deck outside Today and Yesterday, in the Earlier grid, whose
		// header text then shows.
		db.database.execSQL("update Recent_File set LastEditTime = datetime('now', 'localtime', '-10 day') where URL = ?", new Object[] { deck.getPath() });
		db.helper.close();
		panel.sendBroadcast(new Intent("notify.recent.data.action"));
		host.settle(0);
		assertEquals(1, count(panel, R.id.recentfile_gird_earlier));
		assertEquals(View.VISIBLE, panel.getCurrentFragment().getView().findViewById(R.id.text_earlier).getVisibility());
	}

	/** Selects the named file of the page in selection mode, as a tap on its cell does. */
	private static void select(BaseExplorerFragment page, String name) {
		// Unlike tap, the click passes a row view the adapter builds, and the loop does not stop
		// at a match, so every entry with that name is clicked.
		GridView grid = (GridView) page.getView().findViewById(R.id.file_gird);
		for (int i = 0; i < page.getFiles().size(); i++)
			if (page.getFiles().get(i).name.equals(name))
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	@Test
	public void popupMenuActsOnTheSelectedLocalFiles() throws Exception {
		File a = write(new File(root, "a.html"), "a");
		File b = write(new File(root, "b.html"), "b");
		OfficePanelActivity panel = (OfficePanelActivity) host.start();
		// a.html is starred first, so the rename can be checked for carrying the star.
		StarredFiles.starFile(FileItem.fromFile(a), panel);
		panel.findViewById(R.id.local_file).performClick();
		PathNavigator browser = (PathNavigator) panel.getCurrentFragment();
		View pages = panel.findViewById(R.id.view_pager);
		// The pager's height is read before the menu opens, so the check can show that the menu
		// does not resize the page.
		int height = pages.getHeight();
		panel.showMenu();
		host.settle(300);
		assertEquals(height, pages.getHeight()); // the page stays drawn behind the menu
		// Turning to landscape through host.turn is expected to give back this same panel
		// instance.
		assertSame(panel, host.turn("land")); // turned, the panel lays itself out again: the action bar shows
		assertEquals(View.VISIBLE, panel.findViewById(R.id.action_bar).getVisibility());
		// In the local browser the menu's download entry is gone.
		assertEquals(View.GONE, panel.menuView.findViewById(R.id.download).getVisibility());
		// Multi-choice puts the page into selection mode, where the select calls below pick files.
		panel.menuView.findViewById(R.id.multi_choice).performClick();
		select(browser, "a.html");
		panel.menuView.findViewById(R.id.information).performClick();
		assertEquals("a.html", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.public_office_dialog_fileinfo_name)).getText().toString());
		// Back on the info dialog closes it before the next selection.
		ShadowDialog.getLatestDialog().onBackPressed();
		select(browser, "b.html");
		panel.menuView.findViewById(R.id.information).performClick();
		assertEquals("b.html", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.public_office_dialog_fileinfo_name)).getText().toString());
		select(browser, "b.html");
		panel.menuView.findViewById(R.id.rename).performClick();
		ShadowDialog.getLatestDialog().onBackPressed();
		select(browser, "b.html"); // b.html is let go, a.html taken
		select(browser, "a.html");
		panel.menuView.findViewById(R.id.rename).performClick();
		// The rename dialog starts with the current full name, extension included.
		assertEquals("a.html", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_input)).getText().toString());
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_input)).setText("c.html");
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		File c = new File(root, "c.html");
		assertTrue(c.exists() && !a.exists());
		assertTrue(new StarredFiles().isStarred(FileItem.fromFile(c), panel)); // the star goes with the name
		select(browser, "c.html");
		// Send by email goes out of the app as an ACTION_SEND intent whose stream extra is the
		// file URI of c.html.
		panel.menuView.findViewById(R.id.send_by_email).performClick();
		host.settle(0);
		Intent mail = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.fromFile(c), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		select(browser, "b.html");
		panel.menuView.findViewById(R.id.delete).performClick();
		// Confirming the delete removes b.html from disk.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertFalse(b.exists());
		write(new File(root, "d.html"), "d");
		panel.menuView.findViewById(R.id.refresh).performClick();
		assertTrue(names(browser), names(browser).endsWith("c.html, d.html]")); // b is gone, d is new
		// Display mode switches the browser from its grid to the file_list view.
		panel.menuView.findViewById(R.id.display_mode).performClick();
		assertEquals(View.VISIBLE, browser.getView().findViewById(R.id.file_list).getVisibility());
		panel.menuView.findViewById(R.id.new_document).performClick();
		// New document opens the template chooser.
		assertTrue(host.settle(0) instanceof OfficeNewDocumentActivity);
	}

	/**
	 * Gives the page's names in List.toString form, such as [old, page.html], for string
	 * assertions.
	 */
	private static String names(BaseExplorerFragment page) {
		java.util.List<String> names = new java.util.ArrayList<>();
		for (FileItem f : page.getFiles())
			names.add(f.name);
		return names.toString();
	}

	@Test
	public void documentsLeftOpenAreOfferedForRecovery() throws Exception {
		OfficePanelActivity panel = (OfficePanelActivity) host.start();
		String[] temps = new String[3];
		for (int i = 0; i < 3; i++) {
			File doc = new File(root, "doc" + i + ".pptx");
			Files.copy(new File("src/main/res/raw/example_presentation.pptx").toPath(), doc.toPath());
			// Each of the three pptx copies takes its temp dir path from PathUtil.getSource, and
			// that path is what TempDirs registers under PptDefault.
			temps[i] = PathUtil.getSource(panel, doc.getPath()).tempDir.getPath();
			// as the launcher registers a presentation whose viewer never came back
			TempDirs.addTempDir(panel, temps[i], Uri.fromFile(doc), PptDefault.class);
		}
		// the app starts again: the panel hands the three to the recovery list
		Host again = new Host(root, null);
		again.start();
		// The restart lands on EditorLauncher, with the recovery list in the latest dialog.
		assertTrue(again.front() instanceof EditorLauncher);
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		assertEquals(4, rows.getCount()); // the header and three documents
		// Row 3 is doc2; item 1 of its context menu removes it, which drops the row and clears the
		// TempDirs entry of temps[2].
		rows.getChildAt(3).performLongClick(); // remove doc2 from its context menu
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		assertEquals(3, rows.getCount());
		assertEquals(null, TempDirs.getEntry(panel, temps[2]));
		// Row 1 is doc0, and it opens in the presentation viewer.
		rows.performItemClick(rows.getChildAt(1), 1, 1); // open doc0
		assertTrue(again.settle(0) instanceof PowerPointActivity);
		again.close();
		// once more: clear all
		Host third = new Host(root, null);
		third.start();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		third.settle(0);
		assertTrue(third.front() instanceof OfficePanelActivity);
		assertEquals(0, TempDirs.getOrphanedEntries(panel).size());
		third.close();
	}

	@Test
	public void theSplashCopiesTheExamplesAndAnErrorHasItsScreen() throws Exception {
		// Starting the panel copies four examples into the Examples folder under the root; the
		// names are sorted because File.list gives no order.
		OfficePanelActivity panel = (OfficePanelActivity) host.start();
		File examples = new File(root, "Documents/OliveOffice/Examples");
		String[] names = examples.list();
		java.util.Arrays.sort(names);
		assertEquals("[Example.docx, Example.pdf, Example.pptx, Example.xlsx]", java.util.Arrays.toString(names));
		// The Word example must match its raw resource byte for byte.
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("src/main/res/raw/example_word.docx").toPath()),
				Files.readAllBytes(new File(examples, "Example.docx").toPath())));
		// a document left open is offered again, but another running task takes it first
		File doc = new File(examples, "Example.pptx");
		String temp = PathUtil.getSource(panel, doc.getPath()).tempDir.getPath();
		// The entry is registered before the second start, so the restarted app offers it.
		TempDirs.addTempDir(panel, temp, Uri.fromFile(doc), PptDefault.class);
		Host again = new Host(root, null);
		again.start();
		// recovery.db is changed after the second start, with the recovery list already shown, so
		// the row click sees task_id 77 and a shadowed running task with that id.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(panel.getDatabasePath("recovery.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update temp_dirs set task_id = ? where temp_path = ?", new Object[] { 77, temp });
		db.close();
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.id = 77;
		shadowOf((ActivityManager) panel.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(other));
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// The click ends on ErrorActivity, showing the already-recovered message.
		Activity error = again.settle(0);
		assertTrue(error instanceof ErrorActivity);
		assertEquals(panel.getString(R.string.error_document_already_recovered),
				((TextView) error.findViewById(R.id.public_office_dialog_notice_msg_txt)).getText().toString());
		// The running tasks are emptied again once the check is done.
		shadowOf((ActivityManager) panel.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.<ActivityManager.RunningTaskInfo>emptyList());
		again.close();
	}

	@Test
	public void aDocumentAnotherTaskHoldsAsksToSwitchAndFreesTheRecoveryList() throws Exception {
		OfficePanelActivity panel = (OfficePanelActivity) host.start();
		File doc = new File(root, "held.docx");
		Files.copy(new File("src/main/res/raw/example_word.docx").toPath(), doc.toPath());
		String temp = PathUtil.getSource(panel, doc.getPath()).tempDir.getPath();
		TempDirs.addTempDir(panel, temp, Uri.fromFile(doc), WordEditor.class);
		// The row's task_id is set to 77, matching the shadowed running task, so opening the file
		// finds it held by another task.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(panel.getDatabasePath("recovery.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update temp_dirs set task_id = ? where temp_path = ?", new Object[] { 77, temp });
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.id = 77;
		shadowOf((ActivityManager) panel.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(other));
		// host.open lands on EditorLauncher, whose latest dialog carries the switch-task title.
		assertTrue(host.open(doc) instanceof EditorLauncher);
		assertEquals(panel.getString(R.string.dlg_switch_task_title),
				shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		// the launcher's transaction has ended: another writer is not locked out
		db.execSQL("update temp_dirs set task_id = ? where temp_path = ?", new Object[] { 78, temp });
		// The connection opened before host.open stays open through the second write and is only
		// closed here.
		db.close();
		shadowOf((ActivityManager) panel.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.<ActivityManager.RunningTaskInfo>emptyList());
	}

	@Test
	public void aNewSpreadsheetIsMadeFromATemplate() throws Exception {
		OfficePanelActivity panel = (OfficePanelActivity) host.start();
		GridView today = (GridView) panel.getCurrentFragment().getView().findViewById(R.id.recentfile_gird_today);
		today.performItemClick(null, 0, 0); // the new-document cell
		OfficeNewDocumentActivity templates = (OfficeNewDocumentActivity) host.settle(0);
		templates.findViewById(R.id.new_excel).performClick();
		host.settle(0);
		// The spreadsheet templates are read from the fragment at pager item 1, through the
		// FragmentListPagerAdapter.
		ViewPager pages = (ViewPager) templates.findViewById(R.id.view_pager);
		GridView excel = (GridView) ((android.support.v4.app.Fragment) ((FragmentListPagerAdapter) pages.getAdapter()).getItem(1))
				.getView().findViewById(R.id.newfile_gird);
		excel.performItemClick(null, 1, 1); // "Business Trip Itinerary"
		Activity viewer = host.settle(0);
		assertTrue(viewer instanceof ExcelViewer);
		// The new file's path arrives in the viewer's intent extra excel_file_name.
		File made = new File(viewer.getIntent().getStringExtra("excel_file_name"));
		// The file is made in the temp dir that PathUtil.getSource gives for the storage root plus
		// ExcelDefault_newDoc, and it holds exactly the bytes of template_xlsx_0, the template
		// behind grid position 1.
		assertEquals(PathUtil.getSource(panel, com.lanrobex.util.FileUtils.getStorageRoot() + "ExcelDefault_newDoc").tempDir, made.getParentFile());
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("src/main/res/raw/template_xlsx_0.xlsx").toPath()), Files.readAllBytes(made.toPath())));
	}
}
