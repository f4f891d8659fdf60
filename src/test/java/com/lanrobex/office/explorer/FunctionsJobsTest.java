package com.lanrobex.office.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrobex.office.Host;
import com.lanrobex.office.explorer.swiftp.FTPServerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

/** File transfer, the update check and the functions page, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsJobsTest {
	private final File root = Host.freshRoot();
	private final Host host = new Host(root, null);

	@After
	public void close() {
		host.close();
	}

	private static String read(URL url) throws Exception {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Taps the entry of the functions page whose label is label. */
	private static void tapFunction(OfficePanelActivity panel, String label) {
		panel.findViewById(R.id.function).performClick();
		GridView grid = (GridView) panel.getCurrentFragment().getView().findViewById(R.id.pop_apps_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.view.View cell = grid.getAdapter().getView(i, null, grid);
			if (((TextView) cell.findViewById(R.id.function_app_name)).getText().toString().equals(label)) {
				cell.performClick();
				return;
			}
		}
		throw new AssertionError(label + " is not on the functions page");
	}

	@Test
	public void anFtpClientListsFetchesAndStoresFilesOfTheStorageRoot() throws Exception {
		Files.write(new File(root, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
		OfficePanelActivity panel = (OfficePanelActivity) host.start();
		assertTrue(FTPServerService.isRunning()); // started by the panel, pref open_ftp being on
		String server = "ftp://127.0.0.1:" + FTPServerService.getPort() + "/";
		assertTrue(read(new URL(server)).contains("notes.txt"));
		assertEquals("hello", read(new URL(server + "notes.txt")));
		URLConnection put = new URL(server + "sent.txt;type=i").openConnection();
		put.setDoOutput(true);
		try (OutputStream out = put.getOutputStream()) {
			out.write("sent".getBytes("UTF-8"));
		}
		assertEquals("sent", new String(Files.readAllBytes(new File(root, "sent.txt").toPath()), "UTF-8"));
		// the file-transfer screen shows the address, and its button stops the server
		tapFunction(panel, panel.getString(R.string.olive_file_transfer));
		Activity screen = host.settle(0);
		assertEquals("\"this machine\"", ((TextView) screen.findViewById(R.id.wifi_status)).getText().toString());
		assertEquals(server.substring(0, server.length() - 1), ((TextView) screen.findViewById(R.id.ftp_address)).getText().toString());
		screen.findViewById(R.id.ftp_btn).performClick();
		host.settle(0);
		assertFalse(FTPServerService.isRunning());
	}
}
