package com.lanrobex.office.explorer.task;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the update-check clock and counts the downloads started from the update screen
 * (prefs olive_prefs: "last_update", "download_count").
 */
public final class DownloadTracker {
	private DownloadTracker() {
	}

	/** Starts the clock of the daily update check the first time the panel opens. */
	public static void startTracking(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("olive_prefs", Context.MODE_PRIVATE);
		if (!prefs.contains("last_update")) {
			prefs.edit().putString("last_update", String.valueOf(System.currentTimeMillis())).commit();
		}
	}

	public static void trackDownload(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("olive_prefs", Context.MODE_PRIVATE);
		prefs.edit().putInt("download_count", prefs.getInt("download_count", 0) + 1).commit();
	}
}
