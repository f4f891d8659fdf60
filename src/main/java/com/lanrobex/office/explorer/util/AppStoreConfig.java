package com.lanrobex.office.explorer.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the explorer keeps files, and the store links it opens. The storage root is the
 * device's external storage, which the host (and each test) sets.
 */
public final class AppStoreConfig {
	public static final File ROOT_DIR = Environment.getExternalStorageDirectory();
	public static final String ROOT_PATH = ROOT_DIR.getPath();
	public static final String storagePath = ROOT_PATH + "/";

	public static final class MarketLinks {
		public static final String appUrlPrefix = "market://details?id=";
		/** The stand-in update server of stubs/, on this machine. */
		public static final String downloadPrefix = "http://127.0.0.1:8765/apk/";
	}

	private AppStoreConfig() {
	}
}
