/*
 * Drives the explorer's cloud page end to end under Robolectric. Each service's account data sits
 * in a folder that store() makes under a class-wide temporary folder and names through a system
 * property. Each test first calls startOnCloudPage, which fills the cloud field that addAccount,
 * list and select read. After each user action the test settles the host and polls through
 * Host.await until the page reaches the expected state. It then asserts on the file lists, the
 * remote folders, the local downloads and the account preferences.
 */
package com.lanrobex.office.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lanrobex.edit.dropbox.DropboxLoginActivity;
import com.lanrobex.edit.gdocs.GDocsLoginActivity;
import com.lanrobex.edit.gdocs.GDocsManager;
import com.lanrobex.edit.htm.HtmlViewer;
import com.lanrobex.edit.dropbox.DropboxManager;
import com.lanrobex.office.Host;
import com.lanrobex.office.explorer.model.FileItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * The cloud page from the app's start, against the Dropbox and Google Docs stand-ins' folders
 * (stubs/): an account is added, its files listed, downloaded, opened and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	/**
	 * This is a class rule, so one temporary folder serves all three tests, and the store folders
	 * and storage root made in it carry over from one test to the next.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private Host host;
	private CloudFragment cloud;

	/**
	 * Makes a service's account folder: a subfolder named by the account id (the part before '='),
	 * an accounts.properties file holding the whole key=value line, and the system property name +
	 * ".store" pointing at the folder. For store("dropbox", "4711=…") the account's files go under
	 * tmp/dropbox/4711; the parent folder is returned, so callers append the id themselves.
	 */
	private static File store(String name, String account) throws Exception {
		File store = new File(tmp.getRoot(), name);
		new File(store, account.split("=")[0]).mkdirs();
		// Written in ISO-8859-1, the byte encoding that Properties.load(InputStream) expects.
		Files.write(new File(store, "accounts.properties").toPath(), account.getBytes("ISO-8859-1"));
		System.setProperty(name + ".store", store.getPath());
		return store;
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** Starts the app and turns the panel to the cloud page. */
	private void startOnCloudPage() {
		// The storage root lies inside the class-wide temporary folder, so each test's Host sees
		// whatever an earlier test left there.
		host = new Host(new File(tmp.getRoot(), "storage"), null);
		FragmentActivity panel = (FragmentActivity) host.start();
		((ViewPager) panel.findViewById(R.id.view_pager)).setCurrentItem(0);
		host.settle(0);
		// If several fragments are CloudFragment the last one wins; if none is found, cloud stays
		// null and the helpers that read it fail with a NullPointerException.
		for (Fragment f : panel.getSupportFragmentManager().getFragments())
			if (f instanceof CloudFragment)
				cloud = (CloudFragment) f;
	}

	/** Picks a service in the add-account dialog. */
	private void addAccount(int service) {
		// A null view is enough for onClick to open the add-account dialog, whose grid of services
		// is then taken from the latest dialog.
		cloud.onClick(null);
		GridView services = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.cloud_grid);
		// Position and id are both the service index: the tests use 0 for Google Docs, 1 for
		// Dropbox and 2 for Box.
		services.performItemClick(null, service, service);
		host.settle(0);
	}

	private ListView list(int id) {
		return (ListView) cloud.getView().findViewById(id);
	}

	/** Waits for the page's tasks, then gives the front screen. */
	private <T> T await(Class<T> screen) throws Exception {
		// On each try the lambda settles the host and yields the front screen only if it is an
		// instance of the wanted class, null otherwise; the value Host.await hands back is cast to
		// T.
		return screen.cast(Host.await(() -> screen.isInstance(host.settle(0)) ? host.front() : null));
	}

	private void select(String name) {
		int position = 0;
		// A linear scan of the page's file list; a name that is not listed runs past the end, and
		// get throws IndexOutOfBoundsException.
		while (!cloud.getFiles().get(position).name.equals(name))
			position++;
		ListView files = list(R.id.file_list);
		// A real row is built through the adapter, so the long-click listener, called directly,
		// receives a view as a long press on the list would give it.
		View row = files.getAdapter().getView(position, null, files);
		files.getOnItemLongClickListener().onItemLongClick(files, row, position, position);
	}

	private boolean hasAccount(String service) {
		// Accounts are read from the front activity's account_prefs preferences; any key ending in
		// '&' plus the service name counts, and only that suffix is checked.
		for (Map.Entry<String, ?> e : host.front().getSharedPreferences("account_prefs", 0).getAll().entrySet())
			if (e.getKey().endsWith("&" + service))
				return true;
		return false;
	}

	@Test
	public void googleDocsAccountListsDownloadsOpensAndDeletes() throws Exception {
		// The Google Docs store has one account, whose folder receives 120 memos named memo000 to
		// memo119 plus one HTML page, 121 files in all.
		File docs = new File(store("gdocs", "me@example.com=secret1"), "me@example.com");
		for (int i = 0; i < 120; i++)
			write(new File(docs, String.format("memo%03d.txt", i)), "memo " + i);
		write(new File(docs, "a-page.html"), "<p>page</p>");
		startOnCloudPage();
		addAccount(0);
		// The same dialog reference is used for both login attempts below.
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.user)).setText("me@example.com");
		((EditText) login.findViewById(R.id.password)).setText("secret");
		// The password typed first differs from the one stored in accounts.properties, so this
		// attempt must fail.
		login.findViewById(R.id.positiveButton).performClick();
		// The latest toast text is polled through Host.await, with a settle on each try, and
		// compared with the login-failed string.
		assertEquals(host.front().getString(R.string.explorer_login_failed), Host.await(() -> {
			host.settle(0);
			return ShadowToast.getTextOfLatestToast();
		}));
		((EditText) login.findViewById(R.id.password)).setText("secret1");
		((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
		// With the correct password and the checkbox ticked, the login goes through and the panel
		// comes back to the front.
		login.findViewById(R.id.positiveButton).performClick();
		await(OfficePanelActivity.class);
		assertTrue(hasAccount("gdocs"));
		assertTrue(cloud.getView().findViewById(R.id.add_account).isShown()); // another account can be added
		ListView accounts = list(R.id.account_list);
		accounts.performItemClick(null, 0, 0);
		// Opening the first account fills the file list; the wait ends once all 121 files are
		// there.
		Host.await(() -> { host.settle(0); return cloud.getFiles().size() == 121; });
		// a-page.html sorts before every memo name, so it is first in the list.
		assertEquals("a-page.html", cloud.getFiles().get(0).name);
		list(R.id.file_list).performItemClick(null, 0, 0);
		HtmlViewer viewer = await(HtmlViewer.class);
		// The download lands in GDocsManager.DOWNLOAD_DIR under the remote name, with the remote
		// bytes.
		assertEquals("<p>page</p>", new String(Files.readAllBytes(new File(GDocsManager.DOWNLOAD_DIR, "a-page.html").toPath()), "UTF-8"));
		host.back();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the viewer asks first
		await(OfficePanelActivity.class);
		// The test relies on a long press on memo000.txt followed by onDataChanged to remove the
		// remote file; the wait ends once the file is gone from the store folder.
		select("memo000.txt");
		cloud.onDataChanged();
		Host.await(() -> { host.settle(0); return !new File(docs, "memo000.txt").exists(); });
		// Only the selected file goes: its neighbour remains, and the list drops from 121 to 120.
		assertTrue(new File(docs, "memo001.txt").exists());
		assertEquals(120, cloud.getFiles().size());
		// Back is pressed at most three times, stopping as soon as the account layout is visible
		// again.
		for (int i = 0; i < 3 && cloud.getView().findViewById(R.id.account_layout).getVisibility() != View.VISIBLE; i++)
			host.back();
		// The long press on the first account is sent with the account list view kept from
		// earlier; onDataChanged is then expected to drop the account from the preferences.
		list(R.id.account_list).getOnItemLongClickListener().onItemLongClick(accounts, null, 0, 0);
		cloud.onDataChanged();
		assertFalse(hasAccount("gdocs"));
		assertNotNull(viewer);
	}

	@Test
	public void dropboxAccountBrowsesDownloadsOpensAndDeletes() throws Exception {
		// The Dropbox store has account id 4711, holding readme.txt and docs/plan.txt.
		File files = new File(store("dropbox", "4711=tokensecret"), "4711");
		write(new File(files, "docs/plan.txt"), "the plan");
		write(new File(files, "readme.txt"), "read me");
		startOnCloudPage();
		addAccount(1);
		// The Dropbox login runs in its own activity, built around a WebView.
		DropboxLoginActivity login = await(DropboxLoginActivity.class);
		WebView web = (WebView) login.findViewById(R.id.web);
		// The WebView's client is told that the last loaded URL has finished, as a completed page
		// load would report it.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		host.settle(0);
		// Back leaves the login screen and returns to the panel.
		host.back();
		await(OfficePanelActivity.class);
		assertTrue(hasAccount("dropbox"));
		list(R.id.account_list).performItemClick(null, 0, 0);
		// The account's top level has two entries, and the folder docs comes first.
		Host.await(() -> { host.settle(0); return cloud.getFiles().size() == 2; });
		FileItem folder = cloud.getFiles().get(0);
		assertTrue(folder.isDirectory() && folder.name.equals("docs"));
		list(R.id.file_list).performItemClick(null, 0, 0);
		// Tapping the folder lists its contents: just plan.txt.
		Host.await(() -> { host.settle(0); return cloud.getFiles().size() == 1 && cloud.getFiles().get(0).name.equals("plan.txt"); });
		list(R.id.file_list).performItemClick(null, 0, 0);
		await(HtmlViewer.class);
		// The download is kept under DropboxManager.rootPath with the same relative path,
		// docs/plan.txt.
		File local = new File(DropboxManager.rootPath + "/docs", "plan.txt");
		assertEquals("the plan", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
		host.back();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the viewer asks first
		await(OfficePanelActivity.class);
		select("plan.txt");
		// After the long press, onPathChanged is expected to make a second local copy named
		// plan(1).txt; the wait checks for length 8, the UTF-8 bytes of "the plan".
		cloud.onPathChanged();
		File copy = new File(DropboxManager.rootPath + "/docs", "plan(1).txt");
		Host.await(() -> { host.settle(0); return copy.length() == 8; });
		// With the same selection, onDataChanged is then expected to delete the file from the
		// Dropbox store.
		cloud.onDataChanged();
		Host.await(() -> { host.settle(0); return !new File(files, "docs/plan.txt").exists(); });
	}

	@Test
	public void boxStartsTheBoxAppOrOffersItsMarketPage() throws Exception {
		startOnCloudPage();
		addAccount(2);
		// With no Box app installed, the dialog's positive button sends the user to a market
		// search for its package; host.outside collects the intents sent out of the app, newest
		// last.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		host.settle(0);
		Intent market = host.outside.get(host.outside.size() - 1);
		assertEquals("market://search?q=pname:com.box.android", market.getDataString());
		PackageInfo box = new PackageInfo();
		box.packageName = "com.box.android";
		// Registering a package of that name with the shadow package manager makes it look
		// installed.
		shadowOf(host.front().getPackageManager()).installPackage(box);
		// This time the service pick alone starts the Box app's splash activity, with no dialog
		// button pressed.
		addAccount(2);
		Intent app = host.outside.get(host.outside.size() - 1);
		assertEquals("com.box.android.activities.SplashScreenActivity", app.getComponent().getClassName());
	}
}
