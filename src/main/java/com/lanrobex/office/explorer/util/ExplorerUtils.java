/*
 * Static helpers for size text, network state, locale checks and date parsing; none keeps state.
 */
package com.lanrobex.office.explorer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ExplorerUtils {
	private ExplorerUtils() {
	}

	/** "512 B", "1.5 KB", "2.0 MB", "1.1 GB". */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + " B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size;
		int unit = -1;
		// Divides until the value is under 1024 or the unit is TB: 1536 gives 1.5 with unit 0,
		// "1.5 KB". Anything larger stays in TB, such as "2048.0 TB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal point a dot in every locale.
		return String.format(Locale.US, "%.1f %s", value, units[unit]);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public static boolean isChinese() {
		return "zh".equals(Locale.getDefault().getLanguage());
	}

	/** Where no app market is at hand (Chinese builds), an update is fetched from a listed address. */
	public static boolean useAddressChooser() {
		return isChinese();
	}

	/** SQLite's datetime text, "2014-01-31 17:05:00"; null when it does not parse. */
	public static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		try {
			// A new format is made on each call, so no SimpleDateFormat is shared between threads.
			// Parsing is lenient and in the default time zone, so an out-of-range field rolls over
			// instead of failing.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
