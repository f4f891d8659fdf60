/*
 * Drives the app through Host, starting each time from its launcher, to check three jobs: the FTP
 * server serving the storage root to a plain URL client, the update check fetching an APK from a
 * local HTTP server and handing it to the installer, and the functions page starting installed
 * sister apps or downloading missing ones. Each test gets an emptied storage root and a new Host
 * from the field initialisers. Between steps, host.settle(0) starts the activities and services
 * the app asked for and collects intents meant for other apps in host.outside. Host.await polls
 * for results that come from worker threads.
 */
package com.lanrobex.office.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrobex.office.Host;
import com.lanrobex.office.explorer.adapter2.AppInfoCache;
import com.lanrobex.office.explorer.swiftp.FTPServerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import updateserver.UpdateServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** File transfer, the update check and the functions page, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsJobsTest {
	/**
	 * Field initialisers run in order, so the folder is emptied before the Host below points
	 * external storage at it.
	 */
	private final File root = Host.freshRoot();
	/**
	 * A null screens folder means no PNGs are drawn.
	 */
	private final Host host = new Host(root, null);

	@After
	public void close() {
		// Destroys every service the test started, so the FTP server does not keep its port into
		// the next test.
		host.close();
	}

	/**
	 * Used both for a directory URL, whose text is searched for a file name, and for a file URL,
	 * whose whole body is compared.
	 */
	private static String read(URL url) throws Exception {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The cell of the functions page whose label is label, or null. */
	private static android.view.View cell(OfficePanelActivity panel, String label) {
		// Clicking the function tab first makes the functions page the current fragment, so the
		// grid lookup below finds its view.
		panel.findViewById(R.id.function).performClick();
		GridView grid = (GridView) panel.getCurrentFragment().getView().findViewById(R.id.pop_apps_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getView with a null convert view builds each cell anew from the adapter, so every
			// item is checked, not only the cells the grid has laid out.
			android.view.View cell = grid.getAdapter().getView(i, null, grid);
			if (((TextView) cell.findViewById(R.id.function_app_name)).getText().toString().equals(label))
				return cell;
		}
		return null;
	}

	private static void tapFunction(OfficePanelActivity panel, String label) {
		// If no cell has the label, cell returns null and this throws NullPointerException, which
		// fails the test.
		cell(panel, label).performClick();
	}

	@Test
	public void anFtpClientListsFetchesAndStoresFilesOfTheStorageRoot() throws Exception {
		// Written before the start, so the root the server serves already holds the file.
		Files.write(new File(root, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
		OfficePanelActivity panel = (OfficePanelActivity) host.start();
		assertTrue(FTPServerService.isRunning()); // started by the panel, pref open_ftp being on
		String server = "ftp://127.0.0.1:" + FTPServerService.getPort() + "/";
		assertTrue(read(new URL(server)).contains("notes.txt"));
		assertEquals("hello", read(new URL(server + "notes.txt")));
		// The ";type=i" suffix asks for a binary transfer; opening the output stream performs the
		// upload.
		URLConnection put = new URL(server + "sent.txt;type=i").openConnection();
		put.setDoOutput(true);
		try (OutputStream out = put.getOutputStream()) {
			out.write("sent".getBytes("UTF-8"));
		}
		// The upload appears directly under the storage root, which shows the FTP root is that
		// folder.
		assertEquals("sent", new String(Files.readAllBytes(new File(root, "sent.txt").toPath()), "UTF-8"));
		// the file-transfer screen shows the address, and its button stops the server
		tapFunction(panel, panel.getString(R.string.olive_file_transfer));
		// settle starts the screen the tap asked for and returns it as the front screen.
		Activity screen = host.settle(0);
		// The expected text wraps in quotes the SSID that Host gave the connection.
		assertEquals("\"this machine\"", ((TextView) screen.findViewById(R.id.wifi_status)).getText().toString());
		assertEquals(server.substring(0, server.length() - 1), ((TextView) screen.findViewById(R.id.ftp_address)).getText().toString());
		screen.findViewById(R.id.ftp_btn).performClick();
		// Processes the stop request, so the service is destroyed before isRunning is checked.
		host.settle(0);
		assertFalse(FTPServerService.isRunning());
		// the status notifier told the screen
		assertEquals(screen.getString(R.string.explorer_start_ftp), ((TextView) screen.findViewById(R.id.ftp_btn)).getText().toString());
	}

	/** The stand-in update server on the address of the app's settings; waits while another run holds the port. */
	private static HttpServer updateServer(File folder) throws Exception {
		// The sleep sits in the update clause, so it runs only after a failed bind. Binding is
		// retried every 500 ms for up to two minutes, and the last BindException is rethrown after
		// that.
		for (long end = System.currentTimeMillis() + 120000;; Thread.sleep(500)) {
			try {
				return UpdateServer.start(folder, 8765);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end)
					throw e;
			}
		}
	}

	/** An APK as the installer takes it: a zip holding AndroidManifest.xml. */
	private static byte[] apk(File file) throws Exception {
		// Creates the apk/ folder the served path needs.
		file.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			// The entry holds the file's own name, so different APK files have different bytes;
			// the returned bytes are later compared with what the app downloaded.
			zip.write(file.getName().getBytes("UTF-8"));
		}
		return Files.readAllBytes(file.toPath());
	}

	/** Starts the panel with the last update check two days ago and waits for the update screen it opens. */
	private Activity updateScreen() throws Exception {
		// Stored as a string of milliseconds: 2 * 86400000 is 172,800,000 ms, two days before now.
		RuntimeEnvironment.getApplication().getSharedPreferences("olive_prefs", 0).edit()
				.putString("last_update", String.valueOf(System.currentTimeMillis() - 2 * 86400000L)).commit();
		host.start();
		// The lambda returns null until the settled front screen is an UpdateActivity, and null
		// keeps await polling while the check runs.
		return Host.await(() -> host.settle(0) instanceof UpdateActivity ? host.front() : null);
	}

	/** Answers the download dialogs of UpdateActivity: first button, then the server's address. */
	private static void answerDownloadDialogs() {
		// After this click, the dialog holding the address list is the latest dialog, so the next
		// lookup finds it.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		ListView addresses = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Position and id 1 pick the list's second row; no row view is passed.
		addresses.performItemClick(null, 1, 1);
	}

	/** Answers the download dialogs of UpdateActivity, then waits for the installer. */
	private Intent installFrom(Activity update) throws Exception {
		answerDownloadDialogs();
		// The installer intent belongs to no component of this app, so Host files it in outside.
		// The lambda returns the first intent with the APK MIME type, or null, which keeps await
		// polling.
		return Host.await(() -> {
			host.settle(0);
			for (Intent i : host.outside)
				if ("application/vnd.android.package-archive".equals(i.getType()))
					return i;
			return null;
		});
	}

	@Test
	public void aNewerVersionIsFetchedFromTheUpdateServer() throws Exception {
		File served = served("update");
		Files.write(new File(served, "update.txt").toPath(),
				"2.0|2|http://127.0.0.1:8765/apk/com.lanrobex.office.apk|com.lanrobex.office".getBytes("UTF-8"));
		// The APK lies under apk/ in the served folder, the path that the update.txt line above
		// names.
		byte[] apk = apk(new File(served, "apk/com.lanrobex.office.apk"));
		HttpServer server = updateServer(served);
		try {
			Activity update = updateScreen();
			Intent install = installFrom(update);
			// The installer intent's data path points at the downloaded file, whose bytes must
			// equal the served APK.
			assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
			assertEquals(1, update.getSharedPreferences("olive_prefs", 0).getInt("download_count", 0)); // the download tracker
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anUpdateWhoseDownloadBreaksOffSaysSoAndCloses() throws Exception {
		File served = served("broken");
		int closed;
		// Binding port 0 yields a free port. The socket is closed on leaving the try block, so the
		// download address below refuses connections.
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			closed = free.getLocalPort(); // nothing listens there once closed
		}
		Files.write(new File(served, "update.txt").toPath(),
				("2.0|2|http://127.0.0.1:" + closed + "/com.lanrobex.office.apk|com.lanrobex.office").getBytes("UTF-8"));
		HttpServer server = updateServer(served);
		try {
			Activity update = updateScreen();
			answerDownloadDialogs();
			// A false result keeps await polling until the update screen finishes.
			Host.await(() -> update.isFinishing());
			assertEquals(update.getString(R.string.explorer_download_cloud_file_failed), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop(0);
		}
	}

	/** A fresh folder for the stand-in update server. */
	private static File served(String name) throws Exception {
		// A fixed folder under target, one per test name. listFiles gives null before the folder
		// exists, so the empty array skips the deletes. Only files directly in apk/ are removed.
		File folder = new File("target/update-server/" + name).getAbsoluteFile();
		for (File f : new File(folder, "apk").listFiles() == null ? new File[0] : new File(folder, "apk").listFiles())
			f.delete();
		Files.createDirectories(new File(folder, "apk").toPath());
		return folder;
	}

	private static int count(GridView grid) {
		return grid.getAdapter().getCount();
	}

	@Test
	@Config(qualifiers = "zh")
	public void sisterAppsLaunchWhenInstalledAndAreDownloadedOtherwise() throws Exception {
		File served = served("sister");
		byte[] mail = apk(new File(served, "apk/com.lanrobex.mail.apk"));
		// The bundled list is copied to the server's apk/ folder, so the download offers the same
		// apps.
		Files.copy(new File("src/main/res/raw/app_info.xml").toPath(), new File(served, "apk/app_info.xml").toPath());
		HttpServer server = updateServer(served);
		try {
			// Notes is installed
			PackageInfo notes = new PackageInfo();
			notes.packageName = "com.lanrobex.notes";
			ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
			// Notes is registered with a launcher activity, so its launch intent resolves to
			// another package and Host puts it in outside.
			pm.installPackage(notes);
			ComponentName main = new ComponentName("com.lanrobex.notes", "com.lanrobex.notes.Main");
			pm.addActivityIfNotPresent(main);
			pm.addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
			OfficePanelActivity panel = (OfficePanelActivity) host.start();
			GridView recentApps = (GridView) panel.getCurrentFragment().getView().findViewById(R.id.recent_app);
			// No recent apps are shown before any sister app is launched.
			assertEquals(0, count(recentApps));
			tapFunction(panel, "Notes");
			host.settle(0);
			// The latest intent sent out of the app targets the Notes package.
			assertEquals("com.lanrobex.notes", host.outside.get(host.outside.size() - 1).getComponent().getPackageName());
			assertEquals(1, count(recentApps)); // and it shows among the recent apps
			AppInfoCache.downloadAppInfo(panel); // the list comes again from the server, as every three days
			panel.sendBroadcast(new Intent("notify.recent.data.action"));
			host.settle(0);
			// Fetching the list again and broadcasting the refresh action leaves the count at one,
			// so the recent entry survives a list refresh.
			assertEquals(1, count(recentApps));
			tapFunction(panel, "Mail");
			// Mail is not installed, so its tap opens a screen whose download dialogs installFrom
			// answers.
			Intent install = installFrom(host.settle(0));
			assertTrue(java.util.Arrays.equals(mail, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
			// installed without a launcher activity: nothing to start
			PackageInfo dict = new PackageInfo();
			dict.packageName = "com.lanrobex.dict";
			// Dictionary is installed with no launcher activity registered.
			pm.installPackage(dict);
			int sent = host.outside.size();
			tapFunction(panel, "Dictionary");
			host.settle(0);
			// The unchanged size shows that the tap sent no intent out of the app.
			assertEquals(sent, host.outside.size());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void theSisterAppListIsRefreshedFromTheServerEveryThreeDays() throws Exception {
		File served = served("refresh"); // no list on the server yet
		HttpServer server = updateServer(served);
		// A one-element array lets the anonymous receiver and the lambdas share a counter.
		final int[] refreshed = { 0 };
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshed[0]++;
			}
		}, new IntentFilter("notify.function.data.action"));
		try {
			OfficePanelActivity panel = (OfficePanelActivity) host.start(); // DownloadService asks the server
			// The first start sends one refresh broadcast even though the server has no list.
			Host.await(() -> refreshed[0] == 1);
			assertTrue(cell(panel, "Mail") != null); // a missing list leaves the bundled one
			String list = new String(Files.readAllBytes(new File("src/main/res/raw/app_info.xml").toPath()), "UTF-8");
			// Appends a Calculator item just before the closing APPINFO tag of the bundled list.
			Files.write(new File(served, "apk/app_info.xml").toPath(), list.replace("</APPINFO>",
					"<Item packageName=\"com.lanrobex.calc\" sellType=\"free\" name=\"Calculator\" info=\"Sums.\" /></APPINFO>").getBytes("UTF-8"));
			host.close();
			// three days later the app asks again
			RuntimeEnvironment.getApplication().getSharedPreferences("olive_prefs", 0).edit()
					.putLong("last_checkupdate", System.currentTimeMillis() - 3 * 86400000L).commit();
			// A new Host resets the app's statics and reuses the same root, as a new process
			// would. await then waits for a second broadcast and a Calculator cell.
			final OfficePanelActivity later = (OfficePanelActivity) new Host(root, null).start();
			Host.await(() -> refreshed[0] == 2 && cell(later, "Calculator") != null);
		} finally {
			server.stop(0);
		}
	}
}
