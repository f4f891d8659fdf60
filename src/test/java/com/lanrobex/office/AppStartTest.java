package com.lanrobex.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.lanrobex.office.explorer.OfficePanelActivity;
import com.lanrobex.office.explorer.OfficeSplash;
import com.lanrobex.office.explorer.swiftp.FTPServerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start: `mvn -B test -Dtest=AppStartTest [-Dfile=PATH] [-Dstorage=DIR]`. Launches the app,
 * runs the splash into the panel and, given a file, opens it from the panel and follows the chain
 * into its editor or viewer. Each screen is drawn to target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class AppStartTest {
	@Test
	public void run() throws InterruptedException {
		String storage = System.getProperty("storage", "");
		Host host = new Host(storage.isEmpty() ? Host.freshRoot() : new File(storage).getAbsoluteFile(), new File("target/screens"));
		try {
			run(host);
		} finally {
			host.close();
		}
	}

	private void run(Host host) throws InterruptedException {
		host.start();
		assertTrue(host.started.get(0) instanceof OfficeSplash);
		assertTrue(host.started.get(0).isDestroyed());
		Activity panel = host.front();
		assertTrue(panel instanceof OfficePanelActivity);
		ViewPager pages = (ViewPager) panel.findViewById(com.lanrobex.office.explorer.R.id.view_pager);
		assertEquals(5, pages.getAdapter().getCount());
		assertEquals(2, pages.getCurrentItem());
		String file = System.getProperty("file", "");
		if (!file.isEmpty()) {
			host.open(new File(file).getAbsoluteFile());
			// the editor's worker threads load the document meanwhile; then the screen is drawn again
			for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end;) {
				Thread.sleep(50);
				host.settle(0);
			}
			Activity shown = host.front();
			host.shot(shown);
			System.out.println("opened " + file + " in " + shown.getClass().getName() + "; screens: " + host.started);
		}
		if (FTPServerService.isRunning()) {
			System.out.println("FTP: the storage root on ftp://127.0.0.1:" + FTPServerService.getPort());
		}
	}
}
